/*
 * Wraps a row view with a title and an editable notes field, looks both up by id, and gives them
 * white text, a grey hint and a light transparent background once at construction.
 */
package com.syvolor.unitconverter.util

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.syvolor.common.attrs.Tools
import com.syvolor.unitconverter.R

class ItemThree(v: View, tools: Tools) {

    val notes: EditText = v.findViewById(R.id.x_content)
    /**
     * Assigned in init and read-only from outside.
     */
    var title: TextView
        private set

    init {
        title = v.findViewById(R.id.x_title)

        tools.setTextColor(title, R.color.c_white_1)
        tools.setTextColor(notes, R.color.c_white_1)
        tools.setHintColor(notes, R.color.c_grey_1)
        notes.setBackgroundColor(ContextCompat.getColor(notes.context, R.color.c_l_transparent_1))
    }
}
