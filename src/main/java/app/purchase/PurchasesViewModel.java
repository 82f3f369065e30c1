/*
 * Declares an empty subclass of androidx.lifecycle.ViewModel with no fields or methods of its own.
 */
package app.purchase;

public final class PurchasesViewModel extends androidx.lifecycle.ViewModel {}
