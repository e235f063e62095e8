/*
 * Only sets the content view; everything else comes from activity_main and the fragments inside
 * it.
 */
package com.welnenix.ghareeb.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welnenix.ghareeb.R

/**
 * Hosts the screens in its nav host (nav_graph, starting at MainFragment). The shared view models
 * (QuestionsViewModel and the others the fragments take from their activity) live in its scope.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
