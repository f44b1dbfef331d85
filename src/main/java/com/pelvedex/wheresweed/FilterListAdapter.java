/*
 * Builds an expandable filter list from the application's full filter catalogue and marks the
 * entries that the active filters select. loadFilters matches app.activeFilters against
 * getAllFilters() by value key or value id and fills selectedValues, selectedByGroup and
 * headerKeys. getGroupCount rebuilds filtersJson, a copy of the catalogue holding only values
 * listed in app.enabledFilters, whenever app.filtersChanged is set or no copy exists yet; the
 * other row methods read that copy. Group 0 is a "Sort By" header, so every lookup into
 * filtersJson uses groupPosition - 1. sendFilterRequest turns the selections, or the sort when
 * nothing is selected, into a path and asks the activity to load it.
 */
package com.pelvedex.wheresweed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterListAdapter extends BaseExpandableListAdapter {
    /**
     * Only read in this class, by getGroup and getChild; nothing here assigns these two fields.
     */
    public List<String> groupKeys;
    public HashMap<String, List<String>> childrenByGroup;
    /**
     * Sort key shown in group 0. getGroupView may overwrite it with a selected sort or with the
     * first sort option. sendFilterRequest uses it only when no filter values are selected.
     */
    public String selectedSort = "";
    /**
     * getGroupView calls expandGroup on this fragment's filterListView, so it must be set before
     * any category row is drawn.
     */
    public FiltersFragment filtersFragment;
    public Context context;
    /**
     * Taken from the constructor's context by a cast, so the adapter only works inside a
     * MainActivity.
     */
    MainActivity activity;
    MainApplication app;
    Typeface iconTypeface;
    Typeface textTypeface;
    /**
     * Per category key: a "name", an optional "icon_utf8" and a "values" object that maps each
     * enabled value key to its display name. The order of names() fixes group positions 1..n and
     * child positions within each group.
     */
    JSONObject filtersJson;
    /**
     * Value keys selected by the active filters, in catalogue order. A value gets one entry for
     * each active filter that matches it.
     */
    List<String> selectedValues;
    /**
     * Category key to its selected value keys. A LinkedHashMap keeps insertion order, so
     * sendFilterRequest emits path segments in catalogue order.
     */
    LinkedHashMap<String, List<String>> selectedByGroup;
    /**
     * Categories with at least one selected value. getGroupView expands these groups
     * automatically.
     */
    List<String> headerKeys;
    /**
     * Group positions that were already expanded automatically, so each is expanded at most once
     * for the life of this adapter.
     */
    List<Integer> expandedGroups;

    /**
     * The context must be a MainActivity whose application context is a MainApplication, or the
     * casts throw ClassCastException. Fonts come from assets, and the selection state is built
     * immediately.
     */
    public FilterListAdapter(final Context context) {
        super();
        this.activity = (MainActivity) context;
        this.app = (MainApplication) this.activity.getApplicationContext();
        this.context = context;

        this.iconTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/icomoon.ttf");
        this.textTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/OpenSans-Regular.ttf");

        this.selectedValues = new ArrayList<>();
        this.selectedByGroup = new LinkedHashMap<>();
        this.headerKeys = new ArrayList<>();
        this.expandedGroups = new ArrayList<>();

        this.loadFilters();
    }

    public final void loadFilters() {
        // Snapshot taken before clearing so the new selection can be compared with the old one at
        // the end.
        final List<String> previousFilters = new ArrayList<>(this.selectedValues);
        this.selectedValues.clear();
        this.selectedByGroup.clear();
        this.headerKeys.clear();

        // The rebuild runs only when both the active filters and the catalogue are non-empty.
        // Otherwise the three collections stay empty and no change is notified.
        if (this.app != null && this.app.activeFilters != null && this.app.activeFilters.length() != 0 &&
                this.app.getAllFilters() != null && this.app.getAllFilters().length() != 0 && this.app.getAllFilters() != null &&
                this.app.activeFilters.length() != 0) {

            // A category without "values", or one whose JSON throws, is skipped silently and its
            // partial matches are kept.
            final Iterator<String> iterKey = this.app.getAllFilters().keys();
            while (iterKey.hasNext()) {
                final String categoryKey = iterKey.next();
                try {
                    final JSONObject catObject = this.app.getAllFilters().getJSONObject(categoryKey);
                    if (catObject.has("values")) {
                        final JSONObject valueObj = catObject.getJSONObject("values");

                        final Iterator<String> valueKey = valueObj.keys();
                        boolean hasSelectedValue = false;
                        while (valueKey.hasNext()) {
                            final String keyname = valueKey.next();
                            final JSONObject valueChildObj = valueObj.getJSONObject(keyname);

                            // An empty id means the value can be selected only by its key.
                            String searchKeyId = "";
                            if (valueChildObj.has("id")) {
                                searchKeyId = valueChildObj.getString("id");
                            }

                            // A value is selected when an active filter equals its key, or equals
                            // its "id" when the key does not match. For example, a value with key
                            // "k" and id "7" is selected by either "k" or "7" in activeFilters.
                            for (int vv = 0; vv < this.app.activeFilters.length(); vv++) {
                                final String selValueString = this.app.activeFilters.getString(vv);
                                if (keyname.equals(selValueString)) {
                                    this.selectedValues.add(keyname);

                                    if (!this.selectedByGroup.containsKey(categoryKey)) {
                                        this.selectedByGroup.put(categoryKey, new ArrayList<String>());
                                    }
                                    List<String> filter = this.selectedByGroup.get(categoryKey);
                                    filter.add(keyname);
                                    // Removing and re-putting moves the category to the end of the
                                    // map. Because all values of one category are handled
                                    // together, categories still end up in catalogue order.
                                    this.selectedByGroup.remove(categoryKey);
                                    this.selectedByGroup.put(categoryKey, filter);
                                    hasSelectedValue = true;
                                }  else if (!searchKeyId.isEmpty()) {
                                    if (searchKeyId.equals(selValueString)) {
                                        this.selectedValues.add(keyname);

                                        if (!this.selectedByGroup.containsKey(categoryKey)) {
                                            this.selectedByGroup.put(categoryKey, new ArrayList<String>());
                                        }
                                        List<String> filter = this.selectedByGroup.get(categoryKey);
                                        filter.add(keyname);
                                        this.selectedByGroup.remove(categoryKey);
                                        this.selectedByGroup.put(categoryKey, filter);
                                        hasSelectedValue = true;
                                    }
                                }
                            }
                        }
                        // A category heading is recorded only once, even when several of its
                        // values match.
                        if (hasSelectedValue) {
                            this.headerKeys.add(categoryKey);
                        }
                    }
                } catch (JSONException ignored) {  }
            }

            // Listeners are notified only when there was no earlier selection or the new list
            // prints exactly like the old one. The comparison uses toString, so order counts. A
            // changed, non-empty selection takes the empty branch and sends no notification.
            if (previousFilters != null && previousFilters.size() > 0 && !previousFilters.toString().equals(this.selectedValues.toString())) {
                // These previous filters don't match the loaded filters so need to do something
            } else {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each selected category adds "/" plus its values joined by "+". For example, {a:[x,y], b:[z]}
     * gives "/x+y/z". The sort is used only when nothing is selected, as "/" plus the sort key.
     */
    public final void sendFilterRequest() {
        final String newSort = this.selectedSort;

        String filterString = "";
        if (this.selectedByGroup.size() > 0) {
            for (String category : this.selectedByGroup.keySet()) {
                final List<String> catFilters = this.selectedByGroup.get(category);
                filterString += "/" + TextUtils.join("+", catFilters);
            }
        } else if (!newSort.isEmpty()) {
            filterString += "/" + newSort;
        }
        // An empty path, or a path of exactly "/marijuana-dispensaries", is reduced to "/".
        if (filterString.isEmpty() || filterString.equals("/marijuana-dispensaries")) {
            filterString = "/";
        }
        // The final URL is the application base URL, then the activity's pathPrefix, then the
        // filter path.
        String urlString = this.app.baseUrl + this.activity.pathPrefix + filterString;
        this.activity.loadUrl(urlString);
    }

    /**
     * Reads groupKeys and childrenByGroup, not filtersJson, and uses groupPosition without the
     * header offset applied elsewhere.
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return this.childrenByGroup.get(this.groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * Resolves the row's value key and display name from filtersJson at group groupPosition - 1
     * and child childPosition, using names() order. It then reuses or inflates the row view and
     * sets the tick, label and checkbox.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, final ViewGroup parent) {

        String childText = "";
        String key = "";
        try {
            final JSONArray groups = this.filtersJson.names();
            // If the position lies past the known categories, key stays empty, so the row is left
            // unchecked and unlabelled.
            if (groups == null || (groupPosition - 1) >= groups.length()) {
                key = "";
            } else {
                final String thisGroup = groups.getString(groupPosition - 1);
                final JSONObject groupObj = this.filtersJson.getJSONObject(thisGroup);
                if (groupObj.has("values") && !groupObj.isNull("values")) {
                    final JSONObject valueObj = groupObj.getJSONObject("values");
                    final JSONArray values = valueObj.names();
                    if (childPosition < values.length()) {
                        key = values.getString(childPosition);
                        if (this.app != null && this.app.getAllFilters() != null) {
                            final Iterator<String> iterKey = this.app.getAllFilters().keys();
                            while (iterKey.hasNext()) {
                                final String categoryKey = iterKey.next();
                                try {
                                    final JSONObject catObject = this.app.getAllFilters().getJSONObject(categoryKey);
                                    final JSONObject valueObject = catObject.getJSONObject("values");
                                    final JSONObject valueChildObj = valueObject.getJSONObject(key);

                                    String searchKeyId = "";
                                    if (valueChildObj.has("id")) {
                                        searchKeyId = valueChildObj.getString("id");
                                    }
                                } catch (JSONException ignored) {
                                }
                            }

                            // The label is the display name that getGroupCount stored for this
                            // value key.
                            childText = valueObj.getString(key);
                            // Any necessary modifiers
                            if (thisGroup.equals("specials")) {
                                if (!key.contains("-specials")) {
                                    key += "-specials";
                                }
                            }
                            if (thisGroup.equals("events")) {
                                if (!key.contains("-events")) {
                                    key += "-events";
                                }
                            }
                        } else {
                            // A child position past the group's values shows this message as the
                            // label instead of failing.
                            childText = "ValueObj problem with key length: " + childPosition + " >= " + values.length();
                        }
                    } else {
                        childText = "Has no values?";
                        key = "";
                    }
                } else {
                    key = "";
                }
            }
        } catch (JSONException e) {
            // A JSON failure is shown as the row text.
            childText = "JSON Exception: " + e.toString();
        }

        if (convertView == null) {
            final LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_main_filters_item, null);
        }

        final View firstItemTick = convertView.findViewById(R.id.firstItemTick);

        // Only the first row of each group shows the tick.
        if (childPosition == 0) {
            firstItemTick.setVisibility(View.VISIBLE);
        } else {
            firstItemTick.setVisibility(View.INVISIBLE);
        }

        final TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

        txtListChild.setTypeface(this.textTypeface);

        final CheckBox listCheckBox = (CheckBox) convertView.findViewById(R.id.listcheckBox);
        // Recycled rows carry their previous checked state, so the box is set both ways here.
        if (this.app.activeFilters != null && this.app.activeFilters.length() > 0) {
            // Which active filter is visited does not change the outcome: the box ends up checked
            // when key is in selectedValues and unchecked otherwise.
            for (int ss = 0; ss < this.app.activeFilters.length(); ss++) {
                if (this.selectedValues.contains(key)) {
                    if (!listCheckBox.isChecked()) {
                        listCheckBox.setChecked(true);
                    }
                    break;
                }

                if (listCheckBox.isChecked()) {
                    listCheckBox.setChecked(false);
                }
            }
        } else if (listCheckBox.isChecked()) {
            listCheckBox.setChecked(false);
        }

        txtListChild.setText(childText);
        return convertView;
    }

    /**
     * Group 0, the sort header, has no children. Other groups count the values of the filtersJson
     * category at groupPosition - 1. A missing category, a missing "values" object or a JSON error
     * gives 0. filtersJson must already exist, and getGroupCount creates it.
     */
    @Override
    public int getChildrenCount(final int groupPosition) {
        if (groupPosition == 0) return 0;
        int count = 0;
        try {
            final JSONArray groups = this.filtersJson.names();
            if (groups != null && (groupPosition - 1) < groups.length()) {
                final String key = groups.getString(groupPosition - 1);
                final JSONObject groupObj = this.filtersJson.getJSONObject(key);
                if (groupObj.has("values") && !groupObj.isNull("values")) {
                    final JSONObject valueObj = groupObj.getJSONObject("values");
                    count = valueObj.length();
                }
            }
        } catch (JSONException ignored) {
        }
        return count;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        // Returns null for the header at position 0 and for positions beyond groupKeys; otherwise
        // it returns groupKeys[groupPosition - 1].
        if (groupPosition < 1 || this.groupKeys.size() < groupPosition) return null;

        return this.groupKeys.get(groupPosition - 1);
    }

    /**
     * Besides counting, this rebuilds filtersJson from the catalogue when needed, so it has to run
     * before the other row methods read filtersJson.
     */
    @Override
    public int getGroupCount() {
        if (this.app.filtersChanged || this.filtersJson == null) {
            // The flag is cleared first, so each catalogue change triggers one rebuild.
            this.app.filtersChanged = false;
            this.filtersJson = new JSONObject();

            try {
                if (this.app.getAllFilters() != null) {
                    final JSONArray categoryList = this.app.getAllFilters().names();
                    if (categoryList != null) {
                        for (int i = 0; i < categoryList.length(); i++) {
                            final String keyVal = categoryList.getString(i);
                            if (!this.filtersJson.has(keyVal)) {
                                final JSONObject filterTemp = new JSONObject();
                                filterTemp.put("name", "???");
                                filterTemp.put("values", new JSONObject());
                            }
                            final JSONObject categoryObj = this.app.getAllFilters().getJSONObject(keyVal);
                            if (categoryObj != null && categoryObj.has("values") && !categoryObj.isNull("values")) {
                                final JSONObject valueTemp = categoryObj.getJSONObject("values");
                                final JSONArray valueKeys = valueTemp.names();
                                String valueVal = "";
                                final JSONObject newValueTemp = new JSONObject();
                                // Walks the category's values by index into names(), which lines
                                // up with valueTemp.length().
                                for (int j = 0; j < valueTemp.length(); j++) {
                                    try {
                                        valueVal = valueKeys.getString(j);
                                    } catch (JSONException ignored) {
                                    }

                                    final JSONObject value = valueTemp.getJSONObject(valueVal);
                                    // Keys from the "specials" and "events" categories gain a
                                    // suffix unless they already contain it. For example, "x" in
                                    // specials becomes "x-specials", and that form is what must
                                    // appear in enabledFilters.
                                    if (keyVal.equals("specials")) {
                                        if (!valueVal.contains("-specials")) {
                                            valueVal += "-specials";
                                        }
                                    }
                                    if (keyVal.equals("events")) {
                                        if (!valueVal.contains("-events")) {
                                            valueVal += "-events";
                                        }
                                    }

                                    String valueName = "";
                                    if (value.has("name")) {
                                        valueName = value.getString("name");
                                    }

                                    // A value is kept only if it has a non-empty "name" and its
                                    // possibly suffixed key appears in app.enabledFilters. It is
                                    // stored as key to display name, and the first match ends the
                                    // search.
                                    if (valueName != null && !valueName.isEmpty()) {
                                        for (int k = 0; k < this.app.enabledFilters.length(); k++) {
                                            final String searchValue = this.app.enabledFilters.getString(k);
                                            if (valueVal.equals(searchValue)) {
                                                // Yep!  We want this one
                                                newValueTemp.put(valueVal, valueName);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // A category with no enabled values is left out, so it gets no
                                // group row.
                                if (newValueTemp.length() > 0) {
                                    // Have actual results
                                    final JSONObject newCategoryObj = new JSONObject();

                                    String categoryName = "";
                                    if (categoryObj.has("name")) {
                                        categoryName = categoryObj.getString("name");
                                    }
                                    newCategoryObj.put("name", categoryName);

                                    // The category icon is copied only when present; otherwise
                                    // getGroupView falls back to its default icon.
                                    if (categoryObj.has("icon_utf8")) {
                                        newCategoryObj.put("icon_utf8", categoryObj.getString("icon_utf8"));
                                    }

                                    newCategoryObj.put("values", newValueTemp);

                                    this.filtersJson.put(keyVal, newCategoryObj);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        // Count = extra groups + filtersJson categories that have a "values" object + 1 for the
        // sort header. For example, 2 extra groups and 3 categories give 6.
        int finalCount = 0;
        if (this.app.extraFilterGroups != null && this.app.extraFilterGroups.length() > 0) {
            finalCount = this.app.extraFilterGroups.length();
        }

        if (this.filtersJson != null && this.filtersJson.length() > 0) {
            final Iterator<String> groupKey = this.filtersJson.keys();
            while (groupKey.hasNext()) {
                final String key = groupKey.next();
                final JSONObject itemValues;
                try {
                    itemValues = this.filtersJson.getJSONObject(key);
                    if (itemValues != null && itemValues.has("values") && !itemValues.isNull("values")) {
                        finalCount++;
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        finalCount++; // Here for the 'sorted by' header to be included

        return finalCount;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Group 0 shows the current sort with a fixed icon and no arrow. Other groups show the name
     * and icon of the filtersJson category at groupPosition - 1, and expand themselves once when
     * that category has selections.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        String headerTitle = "";
        String headerIcon = this.activity.getString(R.string.iconFilterDefault);
        if (convertView == null) {
            final LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_main_filters_group, null);
        }

        final TextView lblIcon = (TextView) convertView.findViewById(R.id.lblListIcon);
        final TextView lblHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        final TextView lblArrow = (TextView) convertView.findViewById(R.id.lblListArrow);

        lblIcon.setTypeface(this.iconTypeface);
        lblHeader.setTypeface(this.textTypeface, Typeface.BOLD);
        lblArrow.setTypeface(this.iconTypeface);

        if (groupPosition == 0) {
            final String currentSortVal;
            final LinkedHashMap<String,String> sorts = this.activity.sortOptions;
            final Set<String> activeSortKeys = this.activity.sortOptions.keySet();
            Iterator<String> activeSortKeysIterator = activeSortKeys.iterator();
            String activeSortBak = "";
            String activeSort = "";
            // Picks the first sort option, in sortOptions order, whose key is among the selected
            // values.
            while (activeSortKeysIterator.hasNext()) {
                activeSortBak = activeSortKeysIterator.next();
                if (this.selectedValues.contains(activeSortBak)) {
                    activeSort = activeSortBak;
                    break;
                }
            }

            // Fallback order: keep selectedSort if it is a valid option, otherwise take the first
            // option key, otherwise use no sort.
            if (activeSort.isEmpty()) {
                // Need to find one
                if (!this.selectedSort.isEmpty() && (this.activity.sortOptions.size() > 0) && this.activity.sortOptions.containsKey(this.selectedSort)) {
                    activeSort = this.selectedSort;
                } else {
                    // activeSortBak holds the last key visited. It is non-empty only when
                    // sortOptions had entries, and then the iterator is restarted to take the
                    // first key.
                    if (activeSortBak.length() > 0) {
                        activeSortKeysIterator = activeSortKeys.iterator();
                        this.selectedSort = activeSortKeysIterator.next();
                        activeSort = this.selectedSort;
                    } else {
                        activeSort = "";
                        this.selectedSort = "";
                    }
                }
            } else {
                // It exists in the selected list so it becomes the new selectedSort
                this.selectedSort = activeSort;
            }

            // An unknown or empty sort key shows an empty label after "Sort By: ".
            currentSortVal = sorts.containsKey(activeSort) ? sorts.get(activeSort) : "";
            final String sortBy = "Sort By: " + currentSortVal;
            final SpannableStringBuilder str = new SpannableStringBuilder();
            final SpannableString text = new SpannableString(sortBy);
            // Characters 0 to 8 cover "Sort By:" and take the header colour; the rest, the sort
            // name, takes the secondary colour.
            text.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.filtersHeaderLabelColor)), 0, 8, 0);
            text.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.filtersHeaderSecondaryLabelColor)), 8, sortBy.length(), 0);
            str.append(text);
            lblHeader.setText(str, TextView.BufferType.SPANNABLE);
            lblArrow.setVisibility(View.INVISIBLE);
            headerIcon = "\ue614";
        } else {
            try {
                final JSONArray groups = this.filtersJson.names();
                if (groups != null && (groupPosition - 1) < groups.length()) {
                    final String thisGroup = groups.getString(groupPosition - 1);

                    // Expands a category that has selected values the first time its row is drawn;
                    // expandedGroups keeps it from being expanded again after the user collapses
                    // it.
                    if (this.headerKeys.contains(thisGroup) && !this.expandedGroups.contains(groupPosition)) {
                        this.filtersFragment.filterListView.expandGroup(groupPosition);
                        this.expandedGroups.add(groupPosition);
                    }
                    final JSONObject groupObj = this.filtersJson.getJSONObject(thisGroup);
                    if (groupObj != null) {
                        if (groupObj.has("name") && !groupObj.isNull("name")) {
                            headerTitle = groupObj.getString("name");
                        }
                        if (groupObj.has("icon_utf8") && !groupObj.isNull("icon_utf8")) {
                            headerIcon = groupObj.getString("icon_utf8");
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON failure is shown as the header text.
                headerTitle = "JSON Exception: " + e.toString();
            }

            lblArrow.setVisibility(View.VISIBLE);
            lblHeader.setText(headerTitle);
        }
        lblIcon.setText(headerIcon);

        // The arrow shows the expansion state, using the down icon when expanded and the up icon
        // when collapsed.
        if (isExpanded) {
            lblArrow.setText(this.activity.getString(R.string.iconArrowDown));
        } else {
            lblArrow.setText(this.activity.getString(R.string.iconArrowUp));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and filtersJson can be rebuilt with a different layout, so they
        // are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

}
