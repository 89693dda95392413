/*
 * Lets SimulationPresenter reach the activity's header views, exam list and launch Bundle without
 * depending on the activity class.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Simulation;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface SimulationView extends BaseView{

    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getSimulation_Recycler();
    Bundle getBundle();
}
