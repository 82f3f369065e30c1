/*
 * Declares an empty subclass of androidx.lifecycle.c0_2 with no fields or methods of its own.
 */
package app.purchase;

public final class PurchasesViewModel extends androidx.lifecycle.ViewModel {}