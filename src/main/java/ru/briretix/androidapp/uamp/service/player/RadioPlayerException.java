/*
 * Checked exception for player setup failures, with an optional cause.
 */
package ru.briretix.androidapp.uamp.service.player;

public class RadioPlayerException extends Exception {
  public RadioPlayerException(String s) {
    super(s);
  }

  public RadioPlayerException(String s, Exception e) {
    super(s,e);
  }
}
