/*
 * A five-step picker in which each step has a text, a radio button and a row, looked up by index
 * in the attribute constructor. Clicking any of the three for a step records it as currentItem. It
 * then hides the texts before it while keeping their radios checked, shows the chosen step in
 * black and checked, and shows later steps gray and unchecked. The chosen text is pushed to the
 * FlashView callback, and getCurrentCount reads the same text on demand.
 */
package com.briralin.onesevenjob.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.R;

public class ChooseMoneyView extends RelativeLayout {
    /**
     * The three arrays are index-aligned: entry i of each belongs to the same step.
     */
    TextView[] tv= new TextView[5];
    RadioButton[] rb=new RadioButton[5];
    LinearLayout[] linear=new LinearLayout[5];
    FlashView flashView;
    /**
     * Starts at 0, so getCurrentCount returns the first step's text before any click.
     */
    int currentItem;
    Context context;

    /**
     * Inflates nothing and leaves the arrays empty; only the attribute constructor builds and
     * wires the picker.
     */
    public ChooseMoneyView(Context context) {
        super(context);
    }

    public ChooseMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.item_choose, this);
        tv[0]=(TextView) findViewById(R.id.tv_1);
        tv[1]=(TextView) findViewById(R.id.tv_2);
        tv[2]=(TextView) findViewById(R.id.tv_3);
        tv[3]=(TextView) findViewById(R.id.tv_4);
        tv[4]=(TextView) findViewById(R.id.tv_5);
        rb[0]=(RadioButton) findViewById(R.id.rb_1);
        rb[1]=(RadioButton) findViewById(R.id.rb_2);
        rb[2]=(RadioButton) findViewById(R.id.rb_3);
        rb[3]=(RadioButton) findViewById(R.id.rb_4);
        rb[4]=(RadioButton) findViewById(R.id.rb_5);
        linear[0]=(LinearLayout) findViewById(R.id.linear1);
        linear[1]=(LinearLayout) findViewById(R.id.linear2);
        linear[2]=(LinearLayout) findViewById(R.id.linear3);
        linear[3]=(LinearLayout) findViewById(R.id.linear4);
        linear[4]=(LinearLayout) findViewById(R.id.linear5);
        // Must run after the lookups, since it dereferences every array entry.
        initView();
    }
    public interface FlashView{
        void change(String count);
    }

    public String getCurrentCount() {
        // Trimmed like the value sent to FlashView, so both report the same string.
        return tv[currentItem].getText().toString().trim();
    }

    public void initView() {
       for(int i=0;i<5;i++){
                   // The index is stored as a string tag and parsed back inside the listeners.
                   tv[i].setTag(""+i);
                   final int finalI = i;
                   tv[i].setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Example with po = 2: steps 0 and 1 lose their text but stay checked,
                           // step 2 turns black and checked, and steps 3 and 4 turn gray and
                           // unchecked.
                           int po= Integer.parseInt((String) tv[finalI].getTag());
                           currentItem=po;
                           for(int i=0;i<5;i++){
                               if(i==po){
                                   tv[i].setVisibility(View.VISIBLE);
                                   tv[i].setTextColor(ContextCompat.getColor(context,R.color.font_black));
                                   rb[i].setChecked(true);
                               }else if(i<po){
                                   tv[i].setVisibility(View.GONE);
                                   rb[i].setChecked(true);
                               }else{
                                   tv[i].setVisibility(View.VISIBLE);
                                   rb[i].setChecked(false);
                                   tv[i].setTextColor(ContextCompat.getColor(context,R.color.font_gray));
                               }
                           }
                           // flashView must be set through setFlashView before the first click, or
                           // this call throws a NullPointerException.
                           flashView.change(tv[currentItem].getText().toString().trim());

                       }
                   });
                   // Makes the same selection as the text listener. It is shared by this step's
                   // radio button and row, so a tap anywhere on the step selects it.
                   OnClickListener listener=new OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           int po= Integer.parseInt((String) tv[finalI].getTag());
                           currentItem=po;
                           for(int i=0;i<5;i++){
                               if(i==po){
                                   tv[i].setVisibility(View.VISIBLE);
                                   tv[i].setTextColor(ContextCompat.getColor(context,R.color.font_black));
                                   rb[i].setChecked(true);
                               }else if(i<po){
                                   tv[i].setVisibility(View.GONE);
                                   rb[i].setChecked(true);
                               }else{
                                   tv[i].setVisibility(View.VISIBLE);
                                   rb[i].setChecked(false);
                                   tv[i].setTextColor(ContextCompat.getColor(context,R.color.font_gray));
                               }
                           }
                           flashView.change(tv[currentItem].getText().toString().trim());
                       }
                   };
                   rb[i].setOnClickListener(listener);
                   linear[i].setOnClickListener(listener);
       }
    }

    public void setFlashView(FlashView flashView) {
        this.flashView = flashView;

    }
}
