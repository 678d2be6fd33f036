/*
 * Empty checked exception thrown by the player worker when no playable stream URL is found.
 */
package ru.briretix.androidapp.uamp.service.player;

public class StreamNotFoundException extends Exception {
}
