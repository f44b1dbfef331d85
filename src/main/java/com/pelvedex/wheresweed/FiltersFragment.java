package com.pelvedex.wheresweed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filters tab: the sort header and the filter categories. A tap on a value toggles it in
 * app.activeFilters and loads the filtered page.
 */
public class FiltersFragment extends Fragment {
    ExpandableListView filterListView;
    FilterListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.filterListView = new ExpandableListView(getActivity());
        this.adapter = new FilterListAdapter(getActivity());
        this.adapter.filtersFragment = this;
        this.filterListView.setAdapter(this.adapter);
        this.filterListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition != 0) {
                    return false;
                }
                chooseSort();
                return true;
            }
        });
        this.filterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                toggleValue(groupPosition, childPosition);
                return true;
            }
        });
        return this.filterListView;
    }

    /** New filters from the page: selections reload and the list rebuilds. */
    void refresh() {
        if (this.adapter != null) {
            this.adapter.loadFilters();
            this.adapter.notifyDataSetChanged();
        }
    }

    private void chooseSort() {
        final ArrayList<String> keys = new ArrayList<>(((MainActivity) getActivity()).sortOptions.keySet());
        String[] labels = ((MainActivity) getActivity()).sortOptions.values().toArray(new String[0]);
        new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.selectedSort = keys.get(which);
                adapter.notifyDataSetChanged();
                adapter.sendFilterRequest();
            }
        }).show();
    }

    private void toggleValue(int groupPosition, int childPosition) {
        try {
            String group = this.adapter.filtersJson.names().getString(groupPosition - 1);
            String key = this.adapter.filtersJson.getJSONObject(group).getJSONObject("values").names().getString(childPosition);
            MainApplication app = (MainApplication) getActivity().getApplication();
            JSONObject value = app.getAllFilters().getJSONObject(group).getJSONObject("values").optJSONObject(key);
            String id = value == null ? "" : value.optString("id");
            JSONArray active = new JSONArray();
            boolean wasActive = false;
            for (int i = 0; i < app.activeFilters.length(); i++) {
                String filter = app.activeFilters.getString(i);
                if (filter.equals(key) || (!id.isEmpty() && filter.equals(id))) {
                    wasActive = true;
                } else {
                    active.put(filter);
                }
            }
            if (!wasActive) {
                active.put(key);
            }
            app.activeFilters = active;
        } catch (JSONException ex) {
            return;
        }
        refresh();
        this.adapter.sendFilterRequest();
    }
}
