/* Stand-in for the zxing capture screen (the camera is a device): it "decodes" the text of the
   setting stub_qr_text (a string resource) and answers it as the extra "result"; with no such
   setting it answers RESULT_CANCELED. */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getResources().getIdentifier("stub_qr_text", "string", getPackageName());
		if (id != 0) {
			setResult(RESULT_OK, new Intent().putExtra("result", getString(id)));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
