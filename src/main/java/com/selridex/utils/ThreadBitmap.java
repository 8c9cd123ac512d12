/*
 * Loads images from URLs into ImageViews and serves repeat URLs from a memory cache.
 * fetchBitmapOnThread sets the bitmap at once on a cache hit; otherwise it queues the request,
 * keeping at most the 20 newest. traiteImages then takes the newest request first, while fewer
 * than two downloads are running. Each download runs on its own thread, caches a successful bitmap
 * and sends the result back through a Handler, whose message frees the slot and starts the next
 * request. Handlers are created where traiteImages runs, so calls must come from a thread with a
 * Looper.
 */
package com.selridex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ThreadBitmap  {
	
		
	/**
	 * Slots in use, kept between 0 and MAX_TRAITEMENT.
	 */
	private int traitementEncours=0;
	private int MAX_TRAITEMENT=2;
	/**
	 * Pending requests, oldest first, guarded by this object's lock.
	 */
	ArrayList<ImagesBitmap> tabImageView = new ArrayList<ImagesBitmap>();
	
	// Thread-safe, and bounded by the bitmaps' size (an eighth of the heap, in KB): the least
	// recently used go first.
	private final LruCache<String, Bitmap> BitmapMapRam = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes are in KB to match the cache limit; a 100x100 ARGB_8888 bitmap is 40000 bytes
			// and counts as 39.
			return value.getByteCount() / 1024;
		}
	};
	
	private int widthEcran=0;
	
	
	public class ImagesBitmap {
		public ImageView imageView;
		public String urlString;
	}
	
	
	public ThreadBitmap(Context context) {
	}
		
	public synchronized void fetchBitmapOnThread(String urlString,ImageView imageView) {
		ImagesBitmap b=new ImagesBitmap();
		b.imageView=imageView;
		b.urlString=urlString;
		
		// A hit sets the image now and queues nothing.
		if (setFromCache(imageView,urlString)) {
		}
		else {
			addTraitement(b);
			traiteImages();
		}
	}
	
	public synchronized void addTraitement(ImagesBitmap b) {
		tabImageView.add(b);
		// Past 20 entries the oldest request is dropped, and its view gets no image from it.
		if (tabImageView.size()>20) {
			tabImageView.remove(0);
		}
	}
	
	public synchronized int getSizeTraitement() {
		return tabImageView.size();
	}

	public synchronized ImagesBitmap getOnTraitement() {
		// Takes the newest request, so the latest views are served first; callers check the size
		// first, since an empty list would throw.
		return tabImageView.remove(tabImageView.size()-1);
	}
	
	
	/**
	 * Takes a slot and returns false when one is free, and returns true only when all slots are
	 * busy.
	 */
	private synchronized boolean isTraitementEnCours() {
		boolean retour = false;
		if (traitementEncours < MAX_TRAITEMENT) {
			traitementEncours++;
		} else {
			retour = true;
		}
		return retour;
	}

	/**
	 * Each call pairs with one slot taken by isTraitementEnCours.
	 */
	private synchronized void stopTraitementEnCours() {
		traitementEncours--;
	}

	private boolean setFromCache(ImageView imageView,String urlString) {
		boolean result = false;
		Bitmap bitmap = BitmapMapRam.get(urlString);
		// Failed downloads are not cached, so such URLs are downloaded again.
		if (bitmap != null) {
			// present
			imageView.setImageBitmap(bitmap);
			result = true;
		}
		return result;
	}

	private void traiteImages() {
		// The loop ends when the queue is empty or no slot is free; each finished download calls
		// this method again.
		while(getSizeTraitement()>0 && !isTraitementEnCours()){
			final ImagesBitmap ib = getOnTraitement();
			// Created per request on the current thread's Looper; its message carries the bitmap,
			// or null on failure.
			final Handler handler = new Handler() {
	            @Override
	            public void handleMessage(Message message){
	            	Bitmap b = (Bitmap)message.obj;  
	            	// A null bitmap leaves the view unchanged, but the slot is freed either way.
	            	if (b!=null && b.getRowBytes()>0) {
	            		ib.imageView.setImageBitmap(b); 
	            	}
	            	stopTraitementEnCours();
	                traiteImages();
	            }
	        };
	        // Checked again because an earlier download may have cached the same URL meanwhile,
	        // and a hit frees the slot at once.
	        if (setFromCache(ib.imageView,ib.urlString)) {
				stopTraitementEnCours();
			} else {
				Thread thread = new Thread() {
					@Override
					public void run() {
						// A width factor of 0 means no resize.
						Bitmap bitmap = fetchBitmap(ib.urlString, 0);
		            	Message message = handler.obtainMessage(1, bitmap);
		            	handler.sendMessage(message);					
					}
				};
				thread.start();
			}
		}
	}
	
	private Bitmap fetchBitmap(String urlString,float w) {
		Bitmap here_comes_it=null;
		// An empty URL gives null without any network call.
		if (!urlString.equals("")) {
			try {
				URL aURL = new URL(urlString);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				here_comes_it = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (w != 0) {
				here_comes_it = resize(here_comes_it, w);
			}
		}

		if (here_comes_it != null) {
			// Runs on the worker thread; the cache is thread-safe.
			BitmapMapRam.put(urlString, here_comes_it);
		}

		return here_comes_it;

	}
	
	private Bitmap resize(Bitmap bm,float w) {
		Bitmap resizedBitmap = null;
		if (bm!=null) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Scales both axes by the same factor: widthEcran 1000, w 0.5 and a 250-pixel width
			// give a scale of 2.
			float newWidth = widthEcran*w;
			float scaleWidth = newWidth / width;
			float scaleHeight = scaleWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		}
		return resizedBitmap;
	}

	
	
}
