/*
 * Shows the finished picture held by the application object and lets the user save it to the
 * gallery or share it. onCreate clears the stored image path, so each visit starts unsaved.
 * saveClick saves and reports the result in a toast. shareClick reuses a path saved on this visit
 * or saves first, then sends that path as a stream uri through a chooser.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FinalActivity extends AppCompatActivity {

    private YunnikahApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        app = (YunnikahApplication) getApplication();
        app.setImagePath(null);
        ((ImageView) findViewById(R.id.ivFinal)).setImageBitmap(app.getFinalBitmap());
    }

    // Puts the picture into the gallery and keeps its uri
    private void saveImage() {
        // insertImage returns null when it cannot store the bitmap, so a null path after this call
        // means the save failed; both click handlers check for that.
        app.setImagePath(MediaStore.Images.Media.insertImage(getContentResolver(), app.getFinalBitmap(),
                getString(R.string.app_name), null));
    }

    public void saveClick(View view) {
        saveImage();
        Toast.makeText(this, app.getImagePath() != null ? "Saved to the gallery" : "Could not save", Toast.LENGTH_SHORT).show();
    }

    public void shareClick(View view) {
        if (app.getImagePath() == null) {
            saveImage();
        }
        // This is checked again because the save just tried may itself have failed, and a null
        // path cannot be parsed into a uri.
        if (app.getImagePath() == null) {
            Toast.makeText(this, "Could not save", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(app.getImagePath()));
        startActivity(Intent.createChooser(share, "Share"));
    }
}
