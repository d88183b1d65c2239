/* Stand-in for Unity's UnityPlayerActivity (the game engine's host activity): a plain Activity
 * with a black content view where the engine would render. */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout player = new FrameLayout(this);
        player.setBackgroundColor(Color.BLACK);
        setContentView(player);
    }
}
