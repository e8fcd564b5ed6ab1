// Stand-in for the Fyber SDK's ad Activity: shows nothing, and finishes at once with RESULT_OK and
// the extras of the Intent it was started with (the ad format and how the ad ended).
package fyber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
