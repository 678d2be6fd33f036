/*
 * Fills the five @Inject fields of a FullScreenPlayerActivity. injectMembers first runs the
 * injector for members of the superclass, then takes one object from each provider and assigns it
 * directly to a field. Those fields must therefore be visible within the package. The providers
 * are fixed when the injector is built, and each injection asks every one of them again.
 */
package ru.briretix.androidapp.uamp.ui;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;

public final class FullScreenPlayerActivity_MembersInjector
    implements MembersInjector<FullScreenPlayerActivity> {
  /**
   * Injects members declared above FullScreenPlayerActivity; it runs before this class's own
   * fields are set.
   */
  private final MembersInjector<FullScreenPlayerActivity> supertypeInjector;
  private final Provider<RadioPlayer> radioPlayerProvider;
  private final Provider<PlaylistService> playlistServiceProvider;
  private final Provider<ConfigService> configServiceProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<PurchaseProVersionService> purchaseServiceProvider;

  public FullScreenPlayerActivity_MembersInjector(
      MembersInjector<FullScreenPlayerActivity> supertypeInjector,
      Provider<RadioPlayer> radioPlayerProvider,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<PurchaseProVersionService> purchaseServiceProvider) {
    // These null checks run only with assertions enabled (-ea); without them a null provider shows
    // up later, as a NullPointerException during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert radioPlayerProvider != null;
    this.radioPlayerProvider = radioPlayerProvider;
    assert playlistServiceProvider != null;
    this.playlistServiceProvider = playlistServiceProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert purchaseServiceProvider != null;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  @Override
  public void injectMembers(FullScreenPlayerActivity instance) {
    // A null activity is refused before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members first, then this class's fields in declaration order.
    supertypeInjector.injectMembers(instance);
    // Whether two activities get the same RadioPlayer or Picasso depends on the provider, for
    // example a singleton-scoped one, not on this injector.
    instance.radioPlayer = radioPlayerProvider.get();
    instance.playlistService = playlistServiceProvider.get();
    instance.configService = configServiceProvider.get();
    instance.picasso = picassoProvider.get();
    instance.purchaseService = purchaseServiceProvider.get();
  }

  /**
   * Static alternative to the constructor, taking the same six arguments in the same order.
   */
  public static MembersInjector<FullScreenPlayerActivity> create(
      MembersInjector<FullScreenPlayerActivity> supertypeInjector,
      Provider<RadioPlayer> radioPlayerProvider,
      Provider<PlaylistService> playlistServiceProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<Picasso> picassoProvider,
      Provider<PurchaseProVersionService> purchaseServiceProvider) {
    return new FullScreenPlayerActivity_MembersInjector(supertypeInjector, radioPlayerProvider,
        playlistServiceProvider, configServiceProvider, picassoProvider, purchaseServiceProvider);
  }
}
