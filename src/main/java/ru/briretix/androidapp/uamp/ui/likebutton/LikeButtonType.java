/*
 * Kind of a LikeButton; layout integers select constants by declaration order.
 */
package ru.briretix.androidapp.uamp.ui.likebutton;

public enum LikeButtonType {
    UP,
    DOWN,
}
