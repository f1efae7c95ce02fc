/*
 * Fills a RecyclerView with task rows and turns a tap on a row into a status screen plus a server
 * read update. onCreateViewHolder inflates one row layout, and MyViewHolder looks up its child
 * views once. onBindViewHolder then writes each Task's assign date, origin and destination
 * location, remaining or overdue minutes, read dot, detail and title into that holder. The tap
 * listener set during binding builds a Bundle from the same Task, adds WorkStatusFragment or
 * HospStatusFragment by task type, and posts updateRead through Retrofit. The list and Activity
 * passed to the constructor are shared by every bind and callback.
 */
package com.tallatia.rfs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.HospStatusFragment;
import com.tallatia.rfs.R;
import com.tallatia.rfs.WorkStatusFragment;
import com.tallatia.rfs.model.Task;
import com.tallatia.rfs.service.APIService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WorkInAdapter extends RecyclerView.Adapter<WorkInAdapter.MyViewHolder> {

    /**
     * The caller's list itself is stored, not a copy; getItemCount, binding by position and the
     * read callback's indexOf all read it, so changes the caller makes show up here.
     */
    private ArrayList<Task> databasesList;
    /**
     * Used for colors, string resources, SharedPreferences and toasts; the tap handler casts it to
     * FragmentActivity to add fragments, so for TRANS and HOSP tasks it must be one.
     */
    private Activity activity;

    public WorkInAdapter(Activity activity, ArrayList<Task> databasesList) {
        this.databasesList = databasesList;
        this.activity = activity;
    }

    /**
     * Holds the row's child views so each rebind only sets their content; layout is the view that
     * receives the tap listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView positionTextView;
        private TextView detailTextView;
        private ImageView detailImageView;
        private TextView nameTextView;
        private TextView dateTextView;
        private TextView timeTextView;
        private TextView locationTextView;
        private TextView dotTextView;
        private ConstraintLayout layout;

        public MyViewHolder(View view) {
            super(view);

            positionTextView = view.findViewById(R.id.positionTextView);
            detailTextView = view.findViewById(R.id.detailTextView);
            detailImageView = view.findViewById(R.id.detailImageView);

            nameTextView = view.findViewById(R.id.nameTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            timeTextView = view.findViewById(R.id.timeTextView);
            locationTextView = view.findViewById(R.id.locationTextView);
            dotTextView = view.findViewById(R.id.dotTextView);
            layout = view.findViewById(R.id.layout);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_task, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Calendar currentTime;
        // 99 marks "no assign date" and stays when the date is null or fails to parse; the date
        // text below tests month for it.
        int year = 99;
        int month = 99;
        int day = 99;

        final Task database = databasesList.get(position);
        // Row numbers are 1-based, so position 0 shows #1.
        holder.positionTextView.setText("#" + (position + 1));

        //*** Set Date Time ***//
        final String[] monthRFSTH = {"ม.ค", "ก.พ", "มี.ค", "เม.ย", "พ.ค", "มิ.ย", "ก.ค", "ส.ค", "ก.ย", "ต.ค", "พ.ย", "ธ.ค"};
        // parse reads from the start of the text and ignores anything left over, so a value with a
        // time after the date still yields that day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date;
        try {
            if (database.getAssignDate1() != null && database.getAssignDate1().getDate() != null) {
                final Date now = format.parse(database.getAssignDate1().getDate());
                currentTime = Calendar.getInstance();
                currentTime.setTime(now);
                year = currentTime.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based, so January gives 0; this indexes monthRFSTH directly
                // and is compared below as month+1.
                month = currentTime.get(Calendar.MONTH);
                day = currentTime.get(Calendar.DAY_OF_MONTH);
            }

        } catch (ParseException e) {
            // On a parse failure year, month and day keep 99 and binding goes on.
            e.printStackTrace();
        }

        // Thai Buddhist calendar year; "-" when there is no assign date or it cannot be read
        date = month == 99 ? "-" : String.format("%s %s %s", day, monthRFSTH[month], year + 543);

        //*** Set Location ***//
        String dLoc = "";
        String oLoc = "";


        // Destination text is the first non-null field in the order counter, section, room,
        // department, zone, floor, building, site; an empty but non-null field still wins and
        // stops the search.
        if (database.getDCounterName() != null) {
            dLoc = database.getDCounterName();
        } else if (database.getDSectionName() != null) {
            dLoc = database.getDSectionName();
        } else if (database.getDRoomName() != null) {
            dLoc = database.getDRoomName();
        } else if (database.getDDeptName() != null) {
            dLoc = database.getDDeptName();
        } else if (database.getDZoneName() != null) {
            dLoc = database.getDZoneName();
        } else if (database.getDZoneName() != null) {
            dLoc = database.getDZoneName();
        } else if (database.getDFloorName() != null) {
            dLoc = database.getDFloorName();
        } else if (database.getDBuildingName() != null) {
            dLoc = database.getDBuildingName();
        } else if (database.getDSite() != null) {
            dLoc = database.getDSite();
        }

        // Origin text uses the same order on the O fields.
        if (database.getOCounterName() != null) {
            oLoc = database.getOCounterName();
        } else if (database.getOSectionName() != null) {
            oLoc = database.getOSectionName();
        } else if (database.getORoomName() != null) {
            oLoc = database.getORoomName();
        } else if (database.getODeptName() != null) {
            oLoc = database.getODeptName();
        } else if (database.getOZoneName() != null) {
            oLoc = database.getOZoneName();
        } else if (database.getOZoneName() != null) {
            oLoc = database.getOZoneName();
        } else if (database.getOFloorName() != null) {
            oLoc = database.getOFloorName();
        } else if (database.getOBuildingName() != null) {
            oLoc = database.getOBuildingName();
        } else if (database.getOSite() != null) {
            oLoc = database.getOSite();
        }

        // With a destination the text is origin and destination joined by a dash, even when the
        // origin is empty (giving " - dest"); with only an origin, the origin alone shows; with
        // neither, the view is blanked and hidden so a recycled row drops old text.
        if (!dLoc.equals("")) {
            holder.locationTextView.setVisibility(View.VISIBLE);
            holder.locationTextView.setText(oLoc + " - " + dLoc);
        } else {
            if (!oLoc.equals("") || !dLoc.equals("")) {
                holder.locationTextView.setVisibility(View.VISIBLE);
                holder.locationTextView.setText(oLoc);
            } else {
                holder.locationTextView.setText("");
                holder.locationTextView.setVisibility(View.GONE);
            }
        }

        String dateSub = "";

        String hour;
        String minute;

        if (database.getAssignTime1() != null && database.getAssignTime1().getDate() != null) {
            // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are HH:mm; a
            // shorter string throws StringIndexOutOfBoundsException.
            dateSub = database.getAssignTime1().getDate().substring(11, 16);
        }

        // The countdown runs only when the task's month and year equal the assign date's, because
        // the minute arithmetic below uses day of month only; with month at 99, month+1 is 100, so
        // no real month matches. Statuses CCR, DEL, OTH and HOSP-S09 also skip it, and getMonth
        // and getYear must parse as integers.
        if( (Integer.parseInt(database.getMonth()) == month+1 && Integer.parseInt(database.getYear()) == year) &&
                !database.getTaskStatus().equals("CCR") &&
                !database.getTaskStatus().equals("DEL") &&
                !database.getTaskStatus().equals("OTH") &&
                !database.getTaskStatus().equals("HOSP-S09")){

            // Cleared first so a recycled row without an assign time does not keep the previous
            // task's countdown.
            holder.timeTextView.setText("");
            if (database.getAssignTime1() != null && database.getAssignTime1().getDate() != null) {

                // dateSub is HH:mm, so characters 0 to 2 are hours and 3 to 5 are minutes.
                hour = dateSub.substring(0, 2);
                minute = dateSub.substring(3, 5);

                // Minutes counted from the start of the month: day 3 at 14:30 gives 3*1440 + 870 =
                // 5190.
                Integer startTime = (24 * 60 * day) + (Integer.parseInt(hour) * 60) + Integer.parseInt(minute);

                Log.e("currentTime.getDay()", Integer.parseInt(database.getDay()) + " ");
                // End point in the same units, taken from the task's own day, hour and minute
                // fields.
                Integer endTime = (24 * 60 * Integer.parseInt(database.getDay())) + (Integer.parseInt(database.getHour()) * 60) + (Integer.parseInt(database.getMinute()));

                Integer timeUse = endTime - startTime;

                // Five minutes is the allowance; within it the label counts down what is left, so
                // 2 elapsed minutes shows 3, and an end before the start gives a negative timeUse
                // and so more than 5.
                if (timeUse <= 5) { // not exceed
                    timeUse = 5 - timeUse;
                    holder.timeTextView.setText(timeUse + " นาที");
                    holder.timeTextView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                    holder.timeTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    // Overdue time beyond the 5 minutes is split into days, hours and minutes once
                    // it reaches an hour: a gap of 1570 leaves 1565, h is 26, and the label reads
                    // -1 วัน 2 ชั่วโมง 5 นาที; under an hour, 40 shows -40 นาที.
                    timeUse -= 5;
                    String timeUseStr = timeUse + "";

                    if (timeUse >= 60) {
                        int h = timeUse / 60;
                        if (h >= 24) {
                            timeUseStr = h / 24 + " " + "วัน" + " ";
                            timeUseStr += h % 24 + " " + "ชั่วโมง" + " ";
                            timeUseStr += timeUse % 60;
                        } else {
                            timeUseStr = timeUse / 60 + " " + "ชั่วโมง" + " ";
                            timeUseStr += timeUse % 60 + "";
                        }

                    }

                    // The overdue label gets a minus sign and red text, and the minute unit is
                    // appended on every branch.
                    holder.timeTextView.setText("-" + timeUseStr + " นาที");
                    holder.timeTextView.setTextColor(activity.getResources().getColor(R.color.colorRed));
                    holder.timeTextView.setTypeface(null, Typeface.BOLD);
                }
                Log.e(":", database.getTaskID()+":"+endTime + " - " + startTime + " = " + (endTime - startTime));
            }

            holder.dateTextView.setText(date + " " + dateSub);
            holder.dateTextView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        } else {
            // Outside the countdown the time label is cleared so a recycled row shows no stale
            // countdown.
            holder.dateTextView.setText(date + " " + dateSub);
            holder.timeTextView.setText("");
            holder.dateTextView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        }
        //*** Set Read status dot ***//
        if (database.getReadStatus().equals("R")) {
            // A read task shows a green dot only for statuses HOSP-S02, PUP, ORG and GET and hides
            // it otherwise.
            if (database.getTaskStatus() != null &&
                    (database.getTaskStatus().equals("HOSP-S02") ||
                            database.getTaskStatus().equals("PUP") ||
                            database.getTaskStatus().equals("ORG") ||
                            database.getTaskStatus().equals("GET"))) {
                holder.dotTextView.setVisibility(View.VISIBLE);
                holder.dotTextView.setTextColor(activity.getResources().getColor(R.color.colorGreen));
            } else {
                holder.dotTextView.setVisibility(View.GONE);
            }
        } else {
            // An unread task always gets a red dot, whatever its status.
            holder.dotTextView.setTextColor(activity.getResources().getColor(R.color.colorRed));
            holder.dotTextView.setVisibility(View.VISIBLE);
        }

        // Detail text and its icon appear together only for a non-empty detail; both are hidden
        // otherwise so a recycled row loses old detail.
        if (database.getTaskDetail() != null && !database.getTaskDetail().equals("")) {
            holder.detailImageView.setVisibility(View.VISIBLE);
            holder.detailTextView.setVisibility(View.VISIBLE);
            holder.detailTextView.setText(database.getTaskDetail());
        } else {
            holder.detailImageView.setVisibility(View.GONE);
            holder.detailTextView.setVisibility(View.GONE);
        }

        //*** Set Name ***//
        if(database.getTaskType() == null){
            // A missing task type is taken from the stored hrGroup, defaulting to TRANS, and
            // written back onto the Task so the tap handler sees the same type.
            SharedPreferences preferences = activity.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
            database.setTaskType(preferences.getString("hrGroup", "TRANS"));
        }

        if (database.getTaskType().equals("TRANS")) {
            // A transport title is the transport type name, else the shipment type name, followed
            // by the priority, or - when there is none.
            String priority = "-";
            if (database.getPriorityName() != null) {
                priority = database.getPriorityName();
            }

            if (database.getTransportNewTypeName() != null) {
                holder.nameTextView.setText(database.getTransportNewTypeName() + ": " + priority);
            } else if (database.getShipmentTypeName() != null) {
                holder.nameTextView.setText(database.getShipmentTypeName() + ": " + priority);
            } else {
                holder.nameTextView.setText(": " + priority);
            }
        } else if (database.getTaskType().equals("HOSP")) {
            // HOSP rows show the request type name; any other type leaves the title blank.
            holder.nameTextView.setText(database.getHospWoRequestTypeName());
        } else {
            holder.nameTextView.setText("");
        }

        // A final copy lets the anonymous listener capture the time computed for this bind.
        final String finalDateSub = dateSub;
        // Each bind replaces the listener, so a tap always acts on the Task bound to this holder
        // most recently.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taskStatus and status both carry the task status, and time repeats the date
                // label's text.
                Bundle bundle = new Bundle();
                bundle.putString("taskStatus", database.getTaskStatus());
                bundle.putString("taskDetail", database.getTaskDetail());
                bundle.putString("id", database.getTaskID());
                bundle.putString("typeName", database.getShipmentTypeName());
                bundle.putString("time", date + " " + finalDateSub);
                bundle.putString("status", database.getTaskStatus());

                bundle.putString("taskType", database.getTaskType());

                // The fragment is added over fragmentLayout rather than replacing it, and the back
                // stack entry lets Back remove it; a type other than TRANS or HOSP opens nothing
                // but still sends the read update.
                if(database.getTaskType().equals("TRANS")) {
                    WorkStatusFragment workStatusFragment = new WorkStatusFragment();
                    workStatusFragment.setArguments(bundle);

                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragmentLayout, workStatusFragment)
                            .addToBackStack(null)
                            .commit();
                }else if(database.getTaskType().equals("HOSP")){
                    HospStatusFragment hospStatusFragment = new HospStatusFragment();
                    hospStatusFragment.setArguments(bundle);

                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragmentLayout, hospStatusFragment)
                            .addToBackStack(null)
                            .commit();
                }


                // A new client and Retrofit instance are built on each tap, with 30-second
                // connect, read and write timeouts and the base URL from the app_path string
                // resource.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS);
                Retrofit retrofit = new Retrofit.Builder()
                        .client(builder.build())
                        .baseUrl(activity.getString(R.string.app_path))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                APIService service = retrofit.create(APIService.class);

                // updateRead is sent on every tap, whether or not the task is already read, with
                // the task ID as its only argument.
                Call<Void> call = service.updateRead(database.getTaskID());

                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Retrofit calls onResponse for any HTTP reply, error codes included, so
                        // the Task is marked read whenever the server answers, and the flag stays
                        // in the shared list for the next bind.
                        database.setReadStatus("R");
                        // A holder recycled for another task since the click keeps that task's dot.
                        if (holder.getAdapterPosition() != databasesList.indexOf(database)) return;
                        // This is the same dot rule as in binding, so the row matches what a later
                        // rebind would draw.
                        if (database.getTaskStatus() != null &&
                                (database.getTaskStatus().equals("HOSP-S02") ||
                                        database.getTaskStatus().equals("PUP") ||
                                        database.getTaskStatus().equals("ORG") ||
                                        database.getTaskStatus().equals("GET"))) {
                            holder.dotTextView.setVisibility(View.VISIBLE);
                            holder.dotTextView.setTextColor(activity.getResources().getColor(R.color.colorGreen));
                        } else {
                            holder.dotTextView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // On a failure the read flag is left unchanged, so the dot keeps its
                        // state, and the error message is shown briefly.
                        Toast.makeText(activity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return this.databasesList.size();
    }


}
