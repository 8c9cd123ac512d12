package com.millennialmedia.android;

/**
 * Stand-in of the Millennial Media SDK's request listener (not served), with its no-op
 * RequestListenerImpl.
 */
public interface RequestListener {
	void MMAdOverlayLaunched(MMAd ad);
	void MMAdRequestIsCaching(MMAd ad);
	void requestCompleted(MMAd ad);
	void requestFailed(MMAd ad, MMException e);
	void MMAdOverlayClosed(MMAd ad);
	void onSingleTap(MMAd ad);

	class RequestListenerImpl implements RequestListener {
		public void MMAdOverlayLaunched(MMAd ad) {
		}

		public void MMAdRequestIsCaching(MMAd ad) {
		}

		public void requestCompleted(MMAd ad) {
		}

		public void requestFailed(MMAd ad, MMException e) {
		}

		public void MMAdOverlayClosed(MMAd ad) {
		}

		public void onSingleTap(MMAd ad) {
		}
	}
}
