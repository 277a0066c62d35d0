/*
 * Passes each answer from the purchase system to the top-up panel by posting a task bound to the
 * owner with Gdx.app.postRunnable, so it runs on the render thread. Install and restore answers
 * share one task, and their errors share another; purchase errors and cancellation each get their
 * own.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Hears the store's answers and hands each to the top-up panel on the render thread.
 */
final class StoreObserver implements PurchaseObserver {

	final TopupScreen owner;

	StoreObserver(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void handleInstall() {
		Gdx.app.postRunnable(new StoreFinishTask(owner));
	}

	@Override
	public final void handleInstallError(Throwable e) {
		Gdx.app.postRunnable(new PaymentDismissTask(owner));
	}

	@Override
	public final void handleRestore(Transaction[] transactions) {
		Gdx.app.postRunnable(new StoreFinishTask(owner));
	}

	@Override
	public final void handleRestoreError(Throwable e) {
		Gdx.app.postRunnable(new PaymentDismissTask(owner));
	}

	@Override
	public final void handlePurchase(Transaction transaction) {
		// Only the purchase task carries the transaction, so its receipt can be handled.
		Gdx.app.postRunnable(new TransactionReceiptTask(owner, transaction));
	}

	@Override
	public final void handlePurchaseError(Throwable e) {
		Gdx.app.postRunnable(new PaymentNoticeTask(owner));
	}

	@Override
	public final void handlePurchaseCanceled() {
		Gdx.app.postRunnable(new PaymentCloseTask(owner));
	}
}
