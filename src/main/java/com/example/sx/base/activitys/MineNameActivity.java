/*
 * Lets the user enter a new nickname, and on save returns it to the caller under the key "name"
 * with result code 3.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.sx.R;
import com.example.sx.utils.manager.ToastUtils;

public class MineNameActivity extends ToolbarActivity {


    @BindView(R.id.et_name)
    EditText et_name;

    /**
     * Any non-empty input is accepted; empty input shows a toast and the screen stays open.
     */
    @OnClick(R.id.tv_toolbar_save)
    void OnClickSave(){

        if (et_name.getText().length()<1){
            ToastUtils.showText(this,"请输入新昵称");
        }else {

                Intent intent = new Intent();
                intent.putExtra("name", et_name .getText().toString());
                // Result code 3 is what MineInformationActivity checks for, together with its
                // request code 3.
                setResult(3,intent);
                finish();

        }


    }

    @Override
    public Object setLayout() {
        return R.layout.activity_mine_name;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("修改昵称");
    }
}
