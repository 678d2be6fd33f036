/*
 * Empty checked exception whose type alone carries the failure; it adds no message or state.
 */
package ru.briretix.androidapp.uamp.service.player;

public class ManyRedirectsException extends Exception {
}
