/*
 * Hands all constructor arguments straight to GrpdPage2 and overrides myInit to show the given
 * logo resource in the root view's iv_logo image.
 */
package com.selridex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.selridex.etatsunis.R;
import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage2;

public class MyGrpdPage2 extends GrpdPage2 {

    public MyGrpdPage2(View root, Typeface typeface, Typeface typeface_light, Context context, int image_resource_logo, final String mail, BddParam bdd_param, boolean flag) {
        super(root, typeface, typeface_light, context, image_resource_logo, mail, bdd_param, flag);

    }

    /**
     * root and image_resource_logo come from GrpdPage2; if the layout has no iv_logo view,
     * findViewById returns null and this call throws.
     */
    @Override
    public void myInit() {
        ((ImageView)root.findViewById(R.id.iv_logo)).setImageResource(image_resource_logo);
    }
}
