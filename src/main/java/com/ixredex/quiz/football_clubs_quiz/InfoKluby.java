/*
 * Shows a web page full screen in a WebView with a close button. The intent extras choose the
 * page: link is loaded as given when czyface is 0, or appended to a fixed social-site address for
 * values 1 to 4, and any other value loads nothing. Link clicks stay inside the WebView, and the
 * back key walks its history before leaving the screen.
 */
package com.ixredex.quiz.football_clubs_quiz;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.ui.IdResources;
import app.quiz.ui.LayoutResources;

public class InfoKluby extends AppCompatActivity implements View.OnClickListener {

	public String link;	
	public int czyface;
	public Button closeButton;
	public Typeface font;

	public WebView myWebView;

	public class ClubWebViewClient extends WebViewClient {

		/**
		 * Loads the clicked URL in this same view; returning true tells WebView that the load was
		 * handled here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	view.loadUrl(url);
	        return true;
	    }
		
	    @Override
	     public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	 super.onPageStarted(view, url, favicon);

	     }
	 
	     @Override
	     public void onPageFinished(WebView view, String url) {
	         super.onPageFinished(view, url);

	     }

	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as supportRequestWindowFeature requires.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		 setContentView(LayoutResources.wikipedia);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	            // For API 30 and above
	            WindowInsetsController insetsController = getWindow().getInsetsController();
	            if (insetsController != null) {
	                insetsController.hide(WindowInsets.Type.statusBars());
	            }
	        } else {
	            // For API below 30
	            getWindow().setFlags(
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        }
		font = Typeface.createFromAsset(getAssets(), "fonts/Luck.ttf");
		closeButton = findViewById(IdResources.button1);
		myWebView = findViewById(IdResources.webView1);
		closeButton.setOnClickListener(this);
		closeButton.setTypeface(font);
		
		// The intent must carry extras, or getExtras returns null. A missing czyface reads as 0,
		// which selects the plain link.
		Bundle extras = getIntent().getExtras();
		link = extras.getString("link");
		czyface = extras.getInt("czyface");
		
		// Set before loading, so later link clicks go through ClubWebViewClient.
		myWebView.setWebViewClient(new ClubWebViewClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		if (czyface == 0){
			myWebView.loadUrl(link);
		}
		else if (czyface ==1) {
			myWebView.loadUrl("https://www.facebook.com/"+link);   
		}
		else if (czyface == 2) {
			myWebView.loadUrl("https://www.instagram.com/"+link);   
		}
		else if (czyface == 3) {
			myWebView.loadUrl("https://www.tiktok.com/@"+link);   
		}
		else if (czyface == 4) {
			myWebView.loadUrl("https://twitter.com/"+link);   
		}

	}


	
	
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back first steps through the pages visited in the WebView, and it passes to the
			// default handling only when there is no history left.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
				myWebView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == IdResources.button1) 
		{
			finish();
		}			
	}
	
}
