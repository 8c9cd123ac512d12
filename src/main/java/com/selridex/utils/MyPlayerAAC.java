/*
 * Plays an audio stream through a MultiPlayer and passes its events to the listener inherited from
 * MyPlayerAbstract, posting each one through a Handler made in the constructor. play stops any
 * current player, builds a fresh MultiPlayer with a new callback and starts it asynchronously,
 * while stop clears the error flag and drops the player. The constructor also tries to install a
 * process-wide URL stream handler factory for the icy protocol. Together, the stoppedByError flag
 * and the identity check against aacPlayerCallback decide whether a stop is reported as an error.
 */
package com.selridex.utils;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class MyPlayerAAC extends  MyPlayerAbstract {

	MultiPlayer aacPlayer;
	PlayerCallback aacPlayerCallback;
	public String mUrl;
	private Handler uiHandler;
	boolean stoppedByError=false;

	public MyPlayerAAC() {
		
		// The Handler binds to the Looper of the constructing thread, so the object must be
		// created on a thread that has one, and every listener call runs there.
		uiHandler = new Handler();

        // Registrer le handler specialisé qui permet d'utiliser le protocol icy
        try {
        	// URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        	// second call, which is why Throwable is caught and only logged.
        	URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {

                    Log.i("DEBUG", "Asking for stream handler for protocol: '" + protocol + "'");

                    if ("icy".equals(protocol)) {
                        return new IcyURLStreamHandler();
                    }

                    // Returning null leaves every other protocol to the default handlers.
                    return null;
                }
            });
        }
        catch (Throwable t) {
            Log.w("DEBUG", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
        

	}

	private void instanciePlayer() {
		
		PlayerCallback playerCallback = new PlayerCallback() {

			@Override
			public void playerStarted() {
			}

			@Override
			public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs,
					int bufCapacityMs) {
				// Integer division: 1400 ms of a 2000 ms buffer gives 70, still reported as
				// buffering, while 1500 gives 75 and is reported as playing.
				final int percent = bufSizeMs * 100 / bufCapacityMs;
				if (isPlaying) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (percent > 70) {
								if (onPlayerServiceListener != null) {
									onPlayerServiceListener.OnPlayerServicePlayListener();
								}
							} else {
								if (onPlayerServiceListener != null) {
									onPlayerServiceListener.OnPlayerServiceBufferListener(percent);
								}
							}
						}
					});
				}
			}

			@Override
			public void playerStopped(int perf) {
				Log.e("DEBUG", "event playerStopped");
				// The flag is set by play() and cleared by stop(), so only a stop this class did
				// not ask for is reported as an error; a replaced player's late stop is not.
				if (stoppedByError && this == aacPlayerCallback) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (onPlayerServiceListener != null) {
								onPlayerServiceListener.OnPlayerServiceErrorListener("");
							}
						}
					});
				}
			}

			@Override
			public void playerException(Throwable t) {
				// The message may be null; it is captured before stop() below clears
				// stoppedByError, so a stop event that follows is not reported a second time.
				final String message = t.getMessage();
				Log.e("DEBUG", "ici fuck you");
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (onPlayerServiceListener != null) {
							onPlayerServiceListener.OnPlayerServiceErrorListener(message);
						}
					}
				});
				stop();
			}

			@Override
			public void playerMetadata(final String key, String value) {

				if (key != null) {

					String mavalueTmp = value;

					try {
						// Encodes the value with the platform default charset and decodes those
						// bytes as UTF-8; on the catch path the raw value is kept.
						mavalueTmp = new String(value.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						mavalueTmp = value;
					}

					final String mavalue = mavalueTmp;

					if (key.equals("StreamTitle")) {

						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (onPlayerServiceListener != null) {
									// Removes text from each "<" to the next ">", so "<b>Song</b>
									// " becomes "Song".
									onPlayerServiceListener.OnPlayerServiceTitleChangeListener(mavalue.replaceAll("\\<.*?>","").trim());
								}
							}
						});

					}

				}
			}

			@Override
			public void playerAudioTrackCreated(AudioTrack arg0) {
			}

			@Override
			public void playerExceptionPlayBackInFeed() {

				try {
					// Restarts the same URL through play, which stops and replaces this player and
					// its callback.
					MyPlayerAAC.this.play(MyPlayerAAC.this.mUrl);
				} 
				catch (final Exception e1) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (onPlayerServiceListener != null) {
								onPlayerServiceListener.OnPlayerServiceErrorListener(e1.getMessage());
							}
						}
					});
				}
			}
		};
		
		// Kept so playerStopped can tell this callback apart from the callback of a player that
		// has been replaced.
		aacPlayerCallback = playerCallback;
		aacPlayer = new 
		MultiPlayer(playerCallback);

		aacPlayer.setResponseCodeCheckEnabled(true);
        
	}
	
	@Override
	public void play(String url) throws Exception {
		// Stopping first keeps a single MultiPlayer alive; the flag is set afterwards because stop
		// clears it.
		this.stop();
		this.stoppedByError=true;
		this.mUrl=url;
		instanciePlayer();
		aacPlayer.playAsync(url);
		// Reports 0% buffering right away, and the feed callback raises it from there.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (onPlayerServiceListener != null) {
					onPlayerServiceListener.OnPlayerServiceBufferListener(0);
				}
			}
		});
	}
	
	@Override
	public void stop() {
		this.stoppedByError=false;
		// aacPlayer is null before the first play and after each stop, so stop may be called any
		// number of times.
		if (aacPlayer!=null) aacPlayer.stop();
		aacPlayer=null;
	}
}
