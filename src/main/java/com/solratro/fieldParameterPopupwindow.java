/*
 * Shows a full-width popup with two single-choice lists of the same names and sends the chosen ids
 * back through a Handler. Taps in the front_hole and back_hole lists store the row index in par11
 * and par22, and the constructor presets both from par1 and par2. The button looks those indexes
 * up in idsPar, puts them under "par1" and "par2" in a what=1 message to mHandler, then dismisses.
 * names and idsPar are read by the same index, so they must line up, and mHandler must be assigned
 * before the button is tapped.
 */
package com.solratro;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callevel.golf.R;

public class fieldParameterPopupwindow extends PopupWindow {
    private View conentView;
    /**
     * Receives the result message; it is null until a caller assigns it.
     */
    public Handler mHandler;
    /**
     * Row index chosen in the front_hole list; it stays 0, the first entry, if nothing matches
     * par1 and no row is tapped.
     */
    public int par11;
    public int par22;
    public fieldParameterPopupwindow(final Activity context, final String[] names, final String[]idsPar, String par1, String par2) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.fieldparameter, null);

        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(w);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        final Button back = (Button) conentView.findViewById(R.id.button);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                // List rows map to idsPar by position, so tapping row 2 sends idsPar[2].
                bundle.putString("par1",idsPar[par11]);
                bundle.putString("par2",idsPar[par22]);
                Log.e("par ","par1:"+par11+"---par2:"+par22);
                message.setData(bundle);
                message.what = 1;
                mHandler.sendMessage(message);
                dismiss();
            }
        });
        ((ListView) conentView.findViewById(R.id.front_hole)).setAdapter(new ArrayAdapter(context,android.R.layout.simple_list_item_single_choice, names));
        ((ListView) conentView.findViewById(R.id.front_hole)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                par11 = i;
            }
        });
        ((ListView) conentView.findViewById(R.id.back_hole)).setAdapter(new ArrayAdapter(context,android.R.layout.simple_list_item_single_choice, names));
        ((ListView) conentView.findViewById(R.id.back_hole)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                par22 = i;
            }
        });
        // Preselect the rows whose id equals par1 or par2; for example, idsPar {"a","b"} with par1
        // "b" sets par11 to 1 and checks row 1. If an id appears twice, the last match wins.
        for(int i=0;i<idsPar.length;i++){
            if(idsPar[i].equals(par1)){
                par11 = i;
                ((ListView) conentView.findViewById(R.id.front_hole)).setItemChecked(i,true);
            }
            if(idsPar[i].equals(par2)){
                par22 = i;
                ((ListView) conentView.findViewById(R.id.back_hole)).setItemChecked(i,true);
            }
        }
    }
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The offset is half the layout-params width, not the measured width, so MATCH_PARENT
            // (-1) gives 0.
            showAsDropDown(parent, parent.getLayoutParams().width/2,0);
        } else {
            // A second call while the popup is showing closes it, so this method toggles the
            // popup.
            this.dismiss();
        }
    }
}
