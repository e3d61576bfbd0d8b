/*
 * Stand-in for the outside payment stores (MyCard, NCOIN) that BillingManager.purchaseItem hands
 * its items to. The stores are not rebuilt here and no payment ever happens, so every purchase
 * answers unpaid.
 */
package stub.store;

import android.content.Context;

import java.util.List;

public final class PurchaseStore {

	private PurchaseStore() {
	}

	/** Asks the store named by purchaseType to take the payment for the items; always unpaid. */
	public static boolean purchase(Context context, String purchaseType, String userId, List<Object> items) {
		return false;
	}
}
