/*
 * Shows a feedback form where the user picks one of five feedback types from a grid, types a
 * message and an 11-digit phone number, then submits. onCreate wires every view, fetches
 * customer-service info through QRBookStoreUtils to fill the contact label and url, and builds the
 * grid adapter. The type grid and the submit handler share list and selectedIndex: a grid click
 * sets selectedIndex, and the submit thread reads it to build the cno and cuowu parameters.
 * Submission closes the screen at once and posts the form from a background thread.
 */
package com.welrofen.jjread.hreader.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.bean.KFBean;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.kefu.Main7Activity;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.welrofen.jjread.hreader.widget.MyGridView;
import com.jcxs.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// * 反馈界面
public class HReaderPageFanKuiActiivty extends QReaderBaseActivity {
    private BaseAdapter adapter;
    /**
     * Feedback types in grid order, filled in onCreate; a type's position also gives the 1-based
     * cno value sent to the server.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Index of the chosen feedback type in list. -1 means nothing is chosen yet. Submitting
     * requires 0 <= selectedIndex < list.size(), because the send thread calls
     * list.get(selectedIndex).
     */
    private int selectedIndex = -1;
    private LinearLayout title_left_back;
    private Button btn_1;
    private EditText et_content;
    private EditText et_phone;
    private TextView top_title;
    private TextView tv_number;
    private String type;
    private MyGridView gv;
    private TextView et_kefu;
    /**
     * Contact target from the customer-service reply; stays null until that callback fills it, and
     * while it is empty clicks on et_kefu do nothing.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hreader_fankui);
        gv=findViewById(R.id.gv);
        title_left_back = findViewById(R.id.title_left_back);
        btn_1 = findViewById(R.id.btn_1);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        top_title = findViewById(R.id.top_title);
        tv_number = findViewById(R.id.tv_number);
        et_kefu = findViewById(R.id.et_kefu);

        // Uses the titleName extra when the caller supplies one, otherwise a fixed default title.
        top_title.setText(getIntent().getStringExtra("titleName") == null ? "意见反馈" : getIntent().getStringExtra("titleName"));

        type = getIntent().getStringExtra("type");


        et_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // When the label holds the fixed text that the callback sets for http values, url
                // is opened in Main7Activity with a UA extra; otherwise the label text itself is
                // passed to the chat helper as the contact id.
                if("立即联系客服".equals(et_kefu.getText().toString().trim())){
                    startActivity(new Intent(HReaderPageFanKuiActiivty.this, Main7Activity.class).putExtra("url",url).putExtra("UA","Android"));
                    return;
                }
                HReaderPhoneUtils.openChatQQ(HReaderPageFanKuiActiivty.this, et_kefu.getText().toString().trim());
            }
        });


        QRBookStoreUtils.getBookKFInfo(HReaderPageFanKuiActiivty.this,new QRBookStoreUtils.GetBookKFCallback(){

            @Override
            public void result(String resultList) {
                KFBean kfBean = JSONUtils.parserObject(resultList, KFBean.class);
                // For example, an o starting with "http" sets the fixed label and stores o as url,
                // while any other non-empty o such as "12345" is shown as the label and also
                // stored. A null bean or an empty o leaves both untouched.
                if(kfBean!=null&& !TextUtils.isEmpty(kfBean.getO())&&kfBean.getO().startsWith("http")){
                        et_kefu.setText("立即联系客服");
                        url=kfBean.getO();
                }else if(kfBean!=null&& !TextUtils.isEmpty(kfBean.getO())) {
                    et_kefu.setText(kfBean.getO());
                    url=kfBean.getO();
                }

            }
        });

        //修改TextView
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only shows the current length over a fixed 200, for example 35 characters gives
                // "35/200"; this watcher does not limit input.
                tv_number.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read once here for the length check; the request thread reads the field again.
                String phone = et_phone.getText().toString().trim();
                if (selectedIndex < 0 || selectedIndex >= list.size()) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请先选择您的意见类型！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString().trim())){

                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入反馈内容！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pattern means a listed three-digit prefix plus eight more digits, 11 digits in
                // all. An empty phone skips this check but then fails the length check below, so a
                // number is always required.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())&&!et_phone.getText().toString().trim().matches("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9]))\\d{8}$")){
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入正确的手机号！！！", Toast.LENGTH_SHORT).show();
                    return;
                }else if (phone.length() != 11) {
                    Toast.makeText(HReaderPageFanKuiActiivty.this, "请输入正确的手机号！！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The screen closes and the confirmation toast shows before the request is sent,
                // so the user sees it whatever the server replies.
                finish();
                Toast.makeText(HReaderPageFanKuiActiivty.this, "您的意见我们已收到！！！", Toast.LENGTH_SHORT).show();

                // The POST runs off the main thread because Android forbids network calls there.
                Thread feedbackThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> httpParams = new HashMap<String, String>();
                            httpParams.put("bookid","1");
                            // cno is the 1-based position and cuowu is the label, so selectedIndex
                            // 2 sends cno "3" with the third list entry.
                            httpParams.put("cno",(selectedIndex+1)+"");
                            httpParams.put("cuowu",list.get(selectedIndex)+"");
                            httpParams.put("mobile",et_phone.getText().toString().trim());
                            httpParams.put("jianyi",et_content.getText().toString().trim());
                            httpParams.put("userid", QReaderConfig.getUserId());
                            String feedbackResult = HttpHelper.post(
                                    HReaderPageFanKuiActiivty.this,
                                    "http://feedback.example/h5/api/baocuo", httpParams);

                            // An empty reply is skipped. optString returns "" for a missing key,
                            // so only a reply whose status is exactly "ok" reaches the UI step.
                            if (!TextUtils.isEmpty(feedbackResult)) {
                                JSONObject reply = new JSONObject(feedbackResult);
                                String status = reply.optString("status", "");
                                String msg = reply.optString("msg", "");
                                HReaderLOG.E("devTest", "status:"+status);
                                HReaderLOG.E("devTest", "msg:"+msg);
                                if ("ok".equals(status)){
                                    // finish and Toast touch the UI, so they are posted back to
                                    // the main thread.
                                    HReaderPageFanKuiActiivty.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            finish();
                                            Toast.makeText(HReaderPageFanKuiActiivty.this, "您的意见我们已收到！！！", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            }
                        } catch (Exception e) {
                            // A failed request or a reply that is not valid JSON ends up here and
                            // is only printed.
                            e.printStackTrace();
                        }
                    }
                });
                feedbackThread.setName("thread_register_user_info");
                feedbackThread.start();

            }
        });
        // Order matters: positions 0 to 4 become cno 1 to 5 on submit.
        list.add("功能使用");
        list.add("充值收费");
        list.add("书籍相关");
        list.add("优化建议");
        list.add("账号相关");

        // Backed directly by list; each row shows one type and its selected or unselected style.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                ViewHolder viewHolder = null;
                View inflate = null;
                // A row is inflated only when no recycled view is offered; its TextView is cached
                // in a ViewHolder stored as the view tag, so reused rows skip findViewById.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    inflate = LayoutInflater.from(HReaderPageFanKuiActiivty.this).inflate(R.layout.hreader_item_read_baocuo, null);
                    viewHolder.tvWord = inflate.findViewById(R.id.read_bg_view);
                    inflate.setTag(viewHolder);
                } else {
                    inflate = convertView;
                    viewHolder = (ViewHolder) inflate.getTag();
                }
                // Only the row at selectedIndex is highlighted. Every reused row must reset both
                // its background and colour, or a stale highlight stays.
                if (selectedIndex == i) {
                    viewHolder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_select);
                    viewHolder.tvWord.setTextColor(Color.parseColor("#2aa3fc"));
                } else {
                    viewHolder.tvWord.setBackgroundResource(R.drawable.hreader_baocuo_unselect);
                    viewHolder.tvWord.setTextColor(Color.parseColor("#000000"));
                }
                viewHolder.tvWord.setText(list.get(i));
                return inflate;
            }
        };


        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Storing the position and calling notifyDataSetChanged redraws every visible row,
                // moving the highlight to the tapped cell.
                selectedIndex = i;
                adapter.notifyDataSetChanged();
            }

        });

    }


    /**
     * Holds the one label of an inflated grid row, kept as that row's tag.
     */
    class ViewHolder {
        private TextView tvWord;
    }
}
