/*
 * Fills the activity's three injected fields from their providers, after first running the
 * injector given for its supertype. The constructor and the static create factory both just keep
 * the four collaborators. injectMembers calls get on each provider once per call, so whether two
 * activities share an object depends on what each provider returns.
 */
package ru.briretix.androidapp.uamp.ui;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;

public final class StationPlayListActivity_MembersInjector
    implements MembersInjector<StationPlayListActivity> {
  private final MembersInjector<StationPlayListActivity> supertypeInjector;
  private final Provider<PlaylistService> playlistServiceProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<UserDataService> userDataServiceProvider;

  public StationPlayListActivity_MembersInjector(
      MembersInjector<StationPlayListActivity> supertypeInjector,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<UserDataService> userDataServiceProvider) {
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert playlistServiceProvider != null;
    this.playlistServiceProvider = playlistServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert userDataServiceProvider != null;
    this.userDataServiceProvider = userDataServiceProvider;
  }

  @Override
  public void injectMembers(StationPlayListActivity instance) {
    // A null activity is refused before any provider or the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the three fields below are assigned after anything it
    // sets.
    supertypeInjector.injectMembers(instance);
    instance.playlistService = playlistServiceProvider.get();
    instance.picasso = picassoProvider.get();
    instance.userDataService = userDataServiceProvider.get();
  }

  public static MembersInjector<StationPlayListActivity> create(
      MembersInjector<StationPlayListActivity> supertypeInjector,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<UserDataService> userDataServiceProvider) {
    return new StationPlayListActivity_MembersInjector(supertypeInjector, playlistServiceProvider,
        picassoProvider, userDataServiceProvider);
  }
}
