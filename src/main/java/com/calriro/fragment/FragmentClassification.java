/*
 * Shows a two-pane category browser: a list of first-level categories and a grid of the
 * second-level categories under the selected one. onCreateView requests the first level. When that
 * reply arrives, the list adapter is rebuilt and the children of the first entry are requested,
 * which fills the grid. Tapping a list row highlights it and loads that row's children, and
 * tapping a grid cell opens the search result screen for that category.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.calriro.activity.entry.ActivitySearchResult;
import com.calriro.adapters.AdapterClassAll;
import com.calriro.adapters.AdapterClassProduct;
import com.calriro.beans.ClassAllBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentClassification extends FragmentBase {

    private View view;
    /**
     * First-level categories; replaced by each reply, and the row click reads whichever list is
     * current.
     */
    private List<ClassAllBean> list=new ArrayList<>();
    private AdapterClassAll adapterClassAll;
    private ListView allClass_listview;
    private GridView product_gridView;
    private AdapterClassProduct adapterClassProduct;
    /**
     * Second-level categories shown in the grid, indexed by grid position in the cell click.
     */
    private List<ClassAllBean> newlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classification, null);
        allClass_listview = (ListView) view.findViewById(R.id.classification_all);
        product_gridView = (GridView) view.findViewById(R.id.classification_gridview);
        RequestBody requestBody = new FormEncodingBuilder()
                .add("", "")
                .build();
        // Requests the first-level categories; that reply triggers the rest of the loading.
        new OkHttpUtils(this, NetWorkAction.GOODS_GETFIRSTLEVELCATEGORIES, requestBody).post();
        allClass_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView with no header row, so position indexes list directly.
                adapterClassAll.changeSelected(position);
                invokadapetr(list.get(position).getId());
            }
        });
        product_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivitySearchResult.class);
                intent.putExtra("categoryid", newlist.get(position).getId());
                intent.putExtra("searchText", newlist.get(position).getName());
                // Passes the category id, its name as the search text, and type "3" to the search
                // screen.
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Requests the children of category pid; the reply replaces the grid's list and adapter.
     */
    private  void invokadapetr(String pid){
        RequestBody requestBody=new FormEncodingBuilder()
                .add("pid",pid)
                .build();
        new OkHttpUtils(this,NetWorkAction.GOODS_GETSECONDLEVELCATEGORIES,requestBody).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String httpResult) {
        switch (action){
            case GOODS_GETFIRSTLEVELCATEGORIES:
                // Empties the old list, then binds a new adapter to the freshly parsed list, so
                // the list view never keeps the old object.
                list.clear();
                Type listType= new TypeToken<ArrayList<ClassAllBean>>() {}.getType();
                list= JsonHelper.parserJson2List(httpResult, listType);
                adapterClassAll = new AdapterClassAll(getContext(),list);
                allClass_listview.setAdapter(adapterClassAll);
                adapterClassAll.notifyDataSetChanged();
                // When there is at least one category, the first one's children are loaded so the
                // grid has content at start; an empty reply leaves the grid as it was.
                if( list.size()>0){
                    RequestBody requestBody=new FormEncodingBuilder()
                            .add("pid",list.get(0).getId())
                            .build();
                    new OkHttpUtils(this,NetWorkAction.GOODS_GETSECONDLEVELCATEGORIES,requestBody).post();
                }
                break;
            case GOODS_GETSECONDLEVELCATEGORIES:
                newlist.clear();
                Type type=new TypeToken<ArrayList<ClassAllBean>>(){}.getType();
                newlist=JsonHelper.parserJson2List(httpResult,type);
                // Each reply gets a new adapter rather than an update to the old one.
                adapterClassProduct = new AdapterClassProduct(getContext(),newlist);
                product_gridView.setAdapter(adapterClassProduct);
                adapterClassProduct.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String httpResult) {
        // Any failure at either level shows the server text as a toast, and both lists stay as
        // they were.
        MyToast.showText(httpResult);
    }
}
