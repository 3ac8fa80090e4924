package jp.co.calvanor.upos.msr.io;

/**
 * Listener that a hook driver notifies with the card data of each swipe.
 */
public interface CardDataListener {

	/**
	 * Receives the card data of one swipe.
	 */
	public void cardDataOccurred(CardDataEvent e);
}
