/*
 * Stand-in for Google Play billing's purchase record (needs the Play Store); nothing reads its fields.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
