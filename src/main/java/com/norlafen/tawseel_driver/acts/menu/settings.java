/*
 * Lets the driver pick the app language from a radio group and applies it with force.chnglang when
 * btnGo is tapped.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.force;

public class settings extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        changeheader(str(R.string.settings));
        addEvent(R.id.btnGo);
    }

    @Override
    public void onClick(View view) {
        RadioGroup radioGroup = findViewById(R.id.radioGroup1);
        // The id of the checked button is resolved back to its view to reach the tag.
        // getCheckedRadioButtonId returns -1 when nothing is checked.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        View checked = findViewById(selectedId);

        // The checked button's tag holds the language code
        String lang = checked.getTag().toString();

        force.chnglang(ctx, lang);
    }
}
