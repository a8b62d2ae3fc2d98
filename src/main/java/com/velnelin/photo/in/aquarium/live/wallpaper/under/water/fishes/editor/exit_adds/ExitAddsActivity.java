package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

/**
 * Asks whether to exit. Yes ends with RESULT_OK, so the start screen closes; No and back end with
 * RESULT_CANCELED.
 */
public class ExitAddsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(v.getId() == R.id.exit_yes ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        };
        findViewById(R.id.exit_yes).setOnClickListener(answer);
        findViewById(R.id.exit_no).setOnClickListener(answer);
    }
}
