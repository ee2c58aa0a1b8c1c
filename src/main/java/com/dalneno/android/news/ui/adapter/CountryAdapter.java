/*
 * Shows the selectable countries held by the cloud config cache, with the radio checked on the row
 * whose country equals selectedCountry. refresh loads the list. Tapping a row with a different
 * country opens a confirmation dialog from the shared builder. Confirming while online stores the
 * new country, marks the news store dirty, clears the config-initialised flag and sends a
 * country-changed message upward.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends IBrowserAdapter {

    private static final String TAG = "CountryAdapter";

    private NewsApplication app;
    private List<CountryInfo> countries;
    /**
     * Compared with equals both to check the radio and to skip the dialog for the current country.
     * It changes only after a confirmed switch.
     */
    private CountryInfo selectedCountry;
    /**
     * One builder serves every row. setupDialog rewrites the title, message and both buttons
     * before each show, so the listener always belongs to the row that was tapped.
     */
    private AlertDialog.Builder dialogBuilder;


    public CountryAdapter(NewsApplication applicationContext, CountryInfo selected) {
        this.app = applicationContext;
        countries = new ArrayList<CountryInfo>();
        this.selectedCountry = selected;
        initDialog();
    }

    private void initDialog() {
        dialogBuilder = new AlertDialog.Builder(app.getContext());
    }

    private void setupDialog(CountryInfo data, DialogInterface.OnClickListener listener) {
        dialogBuilder.setTitle(app.getString(R.string.switch_region_dialog_title));
        dialogBuilder.setMessage(app.getString(R.string.switch_region_dialog_content));

        // The button labelled Yes is the negative one and goes to the row's listener. The No
        // button only rebinds the rows so the radios show selectedCountry again.
        dialogBuilder.setNegativeButton("Yes", listener);
        dialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(parent.getContext(), parent, R.layout.item_country);
        return new ItemViewHolder(view);
    }

    private View inflateItem(Context context, ViewGroup parent, int id) {

        return LayoutInflater.from(context).inflate(id, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        // The list is empty until refresh runs, so nothing is bound before then.
        mHolder.bindData(countries.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void refresh() {
        countries.clear();
        countries.addAll(app.getContentModule()
                .getCloudConfigCache().getCountries());
        notifyDataSetChanged();
    }

    /**
     * 单个可选地区的 ViewHolder
     */
    class ItemViewHolder extends BaseViewHolder<NewsApplication>
            implements DialogInterface.OnClickListener, View.OnClickListener {

        @Bind(R.id.item_country_text)
        TextView country;
        @Bind(R.id.item_country_radio)
        RadioButton button;

        private
        CountryInfo countryInfo;


        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs after Butter Knife has attached the radio listener. With the radio
            // non-clickable, taps on it go to the row listener set in bindData.
            button.setClickable(false);
        }

        @OnClick(R.id.item_country_radio)
        public void modify() {
            // countryInfo is set by bindData, so this only works on a bound row.
            if (!this.countryInfo.equals(selectedCountry)) {
                setupDialog(this.countryInfo, this);
                dialogBuilder.show();
            }
        }

        @Override
        public void onClick(View v) {
            if (!this.countryInfo.equals(selectedCountry)) {
                setupDialog(this.countryInfo, this);
                dialogBuilder.show();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showLongToast(context, R.string.select_region_error_not_network);
                return;
            }

            selectedCountry = countryInfo;
            notifyDataSetChanged();
            application.getNewsStore().markDirty(true);

            application.getContentModule().getNewsContentSharedPrefManager().setConfigInitialized(false);
            application.getContentModule()
                    .getNewsContentSharedPrefManager().saveCurrentCountry(selectedCountry);//持久化选取地区

            Message message = Message.obtain();
            message.what = R.id.msg_news_user_country_changed;
            dispatchMessageUp(message);
        }

        @Override
        public void bindData(Object data) {
            // The row click listener is set again on every bind; the radio state follows
            // selectedCountry at that moment.
            this.countryInfo = (CountryInfo) data;
            itemView.setOnClickListener(this);
            country.setText(countryInfo.getName());
            if (countryInfo.equals(selectedCountry))
                button.setChecked(true);
            else
                button.setChecked(false);
        }
    }
}
