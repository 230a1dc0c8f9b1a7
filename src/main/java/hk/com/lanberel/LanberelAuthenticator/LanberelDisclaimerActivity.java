/*
 * Shows a disclaimer page in the stored app language and waits for the user to agree or disagree.
 * onCreate reads the "pwd" extra and binds the web view and buttons. For language code 2, 3 or 1
 * it tries the first server, then the second, then a page bundled in the assets. It then gives the
 * password to the agree listener. The back key does nothing, so the only way off this screen is
 * one of the two buttons.
 */
package hk.com.lanberel.LanberelAuthenticator;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import hk.com.lanberel.htec.trade1.R;

import java.io.IOException;

import listener.DisagreeClickListener;
import listener.AgreeClickListener;

import config.AppConfig;

/**
 * Launched by an intent that carries extras with a "pwd" string, which is read at once in
 * onCreate.
 */
public class LanberelDisclaimerActivity extends Activity {
		/**
		 * The public view fields are assigned in onCreate and stay null before it runs.
		 */
		public WebView disclaimerWebView;
		public Button agreeButton;
		public Button disagreeButton;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.lanberel_disclaimer);
				getActionBar().hide();
				
				Bundle extras = getIntent().getExtras();
				// The password is not used on this screen; it is only passed on to the agree
				// listener.
				String password = extras.getString("pwd");
				
				disclaimerWebView = (WebView) findViewById(R.id.disclaimer_webview);
				agreeButton = (Button) findViewById(R.id.agreeButton);
				disagreeButton = (Button) findViewById(R.id.disagreeButton);
				
				// Set logo
				ImageView logoView = (ImageView) findViewById(R.id.disclaimer_logo);
				logoView.setImageDrawable(getResources().getDrawable(R.drawable.lanberel_apps_logo_uat));
				
				// Load disclaimer by language mode (2 = Big5, 3 = GB, 1 = English)
				if ( AppConfig.getInstance().getLanguage(this, AppConfig.languageKey) == 2 ) {
						// The second server is tried when the first one cannot be reached, whether its
						// check answers false or throws IOException; the bundled network-problem
						// page when neither can.
						try {
								if (AppConfig.getInstance().isUrlReachable("https://server1.example/st_doc/common/disclaimer_big5.html"))
										disclaimerWebView.loadUrl("https://server1.example/st_doc/common/disclaimer_big5.html");
								else throw new IOException("https://server1.example/st_doc/common/disclaimer_big5.html");
						} catch (IOException e1) {
								try {
										if (AppConfig.getInstance().isUrlReachable("https://server2.example/st_doc/common/disclaimer_big5.html"))
												disclaimerWebView.loadUrl("https://server2.example/st_doc/common/disclaimer_big5.html");
										else throw new IOException("https://server2.example/st_doc/common/disclaimer_big5.html");
								} catch (IOException e2) {
										// The asset page is bundled with the app, so this last
										// step needs no network and always has something to show.
										disclaimerWebView.loadUrl("file:///android_asset/network_problem_big5.html"); 
								}
						}	
				} else if ( AppConfig.getInstance().getLanguage(this, AppConfig.languageKey) == 3 ) {
						// Same three steps as the Big5 branch, with the GB disclaimer and GB
						// network-problem page.
						try {
								if (AppConfig.getInstance().isUrlReachable("https://server1.example/st_doc/common/disclaimer_gb.html"))
										disclaimerWebView.loadUrl("https://server1.example/st_doc/common/disclaimer_gb.html");
								else throw new IOException("https://server1.example/st_doc/common/disclaimer_gb.html");
						} catch (IOException e1) {
								try {
										if (AppConfig.getInstance().isUrlReachable("https://server2.example/st_doc/common/disclaimer_gb.html"))
												disclaimerWebView.loadUrl("https://server2.example/st_doc/common/disclaimer_gb.html");
										else throw new IOException("https://server2.example/st_doc/common/disclaimer_gb.html");
								} catch (IOException e2) {
										disclaimerWebView.loadUrl("file:///android_asset/network_problem_gb.html"); 
								}
						}	
				} else if ( AppConfig.getInstance().getLanguage(this, AppConfig.languageKey) == 1 ) {
						// English branch. When the stored language is none of 1, 2 or 3, no branch
						// runs and the web view stays empty.
						try {
								if (AppConfig.getInstance().isUrlReachable("https://server1.example/st_doc/common/disclaimer_en.html"))
										disclaimerWebView.loadUrl("https://server1.example/st_doc/common/disclaimer_en.html");
								else throw new IOException("https://server1.example/st_doc/common/disclaimer_en.html");
						} catch (IOException e1) {
								try {
										if (AppConfig.getInstance().isUrlReachable("https://server2.example/st_doc/common/disclaimer_en.html"))
												disclaimerWebView.loadUrl("https://server2.example/st_doc/common/disclaimer_en.html");
										else throw new IOException("https://server2.example/st_doc/common/disclaimer_en.html");
								} catch (IOException e2) {
										disclaimerWebView.loadUrl("file:///android_asset/network_problem_en.html");
								}
						}
				}
				
				// Add button listener
				agreeButton.setOnClickListener(new AgreeClickListener(4, this, password));
				// Both listeners hold this activity; only the agree listener also gets the
				// password from the launching intent.
				disagreeButton.setOnClickListener(new DisagreeClickListener(this, 13));
				
		}
		
		/* Disable back key */
		@Override
		public final void onBackPressed() {
				// Do nothing.
		}
		
		
}
