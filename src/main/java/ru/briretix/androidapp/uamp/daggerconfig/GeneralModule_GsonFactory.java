/*
 * Supplies Gson by calling GeneralModule.gson() on each get() and throws NullPointerException if
 * it returns null; keeping a single instance is left to whatever wraps this factory.
 */
package ru.briretix.androidapp.uamp.daggerconfig;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GeneralModule_GsonFactory implements Factory<Gson> {
  private final GeneralModule module;

  public GeneralModule_GsonFactory(GeneralModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.gson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(GeneralModule module) {
    return new GeneralModule_GsonFactory(module);
  }
}
