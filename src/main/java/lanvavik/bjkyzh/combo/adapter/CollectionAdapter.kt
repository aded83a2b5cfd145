/*
 * Drives a RecyclerView that shows the user's own games, then a title row, then a list of
 * recommended games. initData posts the uid to the server, replaces both lists from the JSON reply
 * and redraws everything; refresh swaps in lists supplied by the caller instead. Positions map to
 * view types: one row per game in beans, then the title, then the recommendations, with an
 * empty-state row in front when beans is null or empty. The type string picks the button
 * behaviour: "shoucang" adds remote add and delete calls that reload via initData, while "zuji"
 * hides delete. Row taps open the game detail through LoginChecker.
 */
package lanvavik.bjkyzh.combo.adapter

import lanvavik.bjkyzh.combo.config.ApiUrls
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.bean.CollectionBean
import lanvavik.bjkyzh.combo.bean.CollectionItemBean
import lanvavik.bjkyzh.combo.utils.JsonUtils
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

import okhttp3.Call

/**
 * beans and list are nullable and get replaced by initData and refresh. uid is sent with the list
 * and add requests, and type is compared against "shoucang" and "zuji".
 */
class CollectionAdapter(private val context: Activity, private var beans: MutableList<CollectionBean>?, private var list: MutableList<CollectionItemBean>?, private val type: String, private val uid: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun initData() {
        // Loads the user's games and the recommendations in one request, then rebinds every row
        // with notifyDataSetChanged.
        OkHttpUtils.post()
                .url(ApiUrls.baseUrl + "/?ct=azshouyou&ac=shoucang")
                .addParams("uid", uid)
                .build()
                .execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                Toast.makeText(context, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(response: String, id: Int) {
                var map = JsonUtils.toMap(response)
                // Both lists are cleared first, so a reply whose code is not "1" leaves beans
                // empty and the adapter falls back to the empty row.
                beans?.clear()
                list?.clear()
                if ("1" == map["code"]) {
                    beans = JSON.parseArray(map["list"], CollectionBean::class.java)
                }
                // Recommendations are taken from "tuijian" whatever the code is.
                list = JSON.parseArray(map["tuijian"], CollectionItemBean::class.java)
                notifyDataSetChanged();
            }
        })
    }


    // Rows: the collected games, then a title row, then the recommendations;
    // without collected games an empty row comes first.
    override fun getItemCount(): Int {
        var beanSize = beans?.size;
        var listSize = list?.size;
        if (beans != null) {
            if (list == null) {
                // With no recommendations there is no title row, for example 3 games give 3 rows.
                // An empty beans list still yields 1 row.
                return if (beans!!.isEmpty()) 1 else beans!!.size;
            } else {
                // Example: 3 games and 5 recommendations give 1 + 3 + 5 = 9 rows. No games and 5
                // recommendations give 1 + 1 + 5 = 7 rows (empty row, title, recommendations).
                return if (!beans!!.isEmpty()) 1 + beanSize!! + listSize!! else 1 + 1 + listSize!!
            }

        } else {
            return if (list == null) {
                1;
            } else {
                1 + 1 + listSize!!

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (null != beans && !beans!!.isEmpty()) {
            var beanSize = beans?.size;
            // With beanSize 3, positions 0 to 2 are LIST, 3 is TITLE and 4 onward are TUIJIAN.
            if (position in 0..(beanSize!! - 1)) {
                return LIST;
            } else if (position == beanSize) {
                return TITLE;
            } else {
                return TUIJIAN;
            }
        } else {
            // With no games, the empty row sits at 0, the title at 1 and recommendations from 2.
            return when (position) {
                0 -> EMPTY;
                1 -> TITLE;
                else -> TUIJIAN;
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var beanSize = beans?.size;
        // EmptyHolder has nothing to bind, so it matches no branch.
        if (beans == null || beans!!.isEmpty()) {
            // Recommendation index skips the empty row and the title, so position 2 maps to list
            // index 0.
            when (holder) {
                is TitleHolder -> onBindTitle(holder);
                is TuijianHolder -> onBindTuijian(holder, position - 1 - 1);
            }
        } else {
            // Recommendation index skips the games and the title, so with 3 games position 4 maps
            // to list index 0.
            when (holder) {
                is Listholder -> onBindList(holder, position);
                is TitleHolder -> onBindTitle(holder);
                is TuijianHolder -> onBindTuijian(holder, position - beanSize!! - 1);
            }
        }
    }

    fun onBindTuijian(holder: TuijianHolder, index: Int) {

        Glide.with(context).load(list!!.get(index).icon).into(holder.image)
        // Recommended rows never offer delete, even though they use the same layout as game rows.
        holder.delete.setVisibility(View.GONE)
        holder.desc.setText(list!!.get(index).summary)
        holder.name.setText(list!!.get(index).name)
        // In "shoucang" mode the show button adds this game to the user's list. A reply code of
        // "1" reloads both lists, and the server message is toasted either way.
        if ("shoucang" == type) {
            holder.show.setText("收藏");
            holder.show.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    OkHttpUtils.post()
                            .url(ApiUrls.collectAddUrl)
                            .addParams("uid", uid)
                            .addParams("gid", list!!.get(index).id)
                            .build()
                            .execute(object : StringCallback() {
                        override fun onResponse(response: String, id: Int) {
                            var map = JsonUtils.toMap(response)
                            if ("1" == map["code"]) {
                                initData();
                            }
                            Toast.makeText(context, map["message"], Toast.LENGTH_SHORT).show();
                        }

                        override fun onError(call: Call, e: Exception, id: Int) {
                            Toast.makeText(context, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            })
        } else if ("zuji" == type) {
            // In "zuji" mode the show button opens the game's detail instead.
            holder.show.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    LoginChecker.openGameDetail(context, list!!.get(index).id);
                }
            });
        }
        // A tap anywhere on the row opens the detail for the recommended item's id.
        holder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginChecker.openGameDetail(context, list!!.get(index).id);
            }
        });
    }

    /**
     * The title layout is static, so there is nothing to fill in.
     */
    fun onBindTitle(holder: TitleHolder) {

    }

    fun onBindList(holder: Listholder, position: Int) {
        // position is used directly because game rows start at 0.
        val bean = beans?.get(position);
        bean?.let {
            var info = it.info;
            // When info is null, image, name and summary are not set on this bind.
            if (info != null) {
                Glide.with(context).load(info.icon).into(holder.image)
                holder.name.setText(info.name)
                holder.desc.setText(info.summary)
            }
            if ("shoucang" == type) {
                holder.delete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Delete sends the bean's own uid and id rather than the adapter's uid. A
                        // reply code of "1" reloads both lists through initData.
                        OkHttpUtils.post()
                                .url(ApiUrls.baseUrl + "/?ct=azshouyou&ac=shoucang_del")
                                .addParams("uid", it.uid)
                                .addParams("id", it.id)
                                .build()
                                .execute(object : StringCallback() {
                            override fun onResponse(response: String, id: Int) {
                                var map = JsonUtils.toMap(response)
                                if ("1" == map["code"]) {
                                    initData();
                                }
                                // A missing message falls back to an empty toast text.
                                Toast.makeText(context, map["message"] ?: "", Toast.LENGTH_SHORT).show()

                            }

                            override fun onError(call: Call, e: Exception, id: Int) {
                                Toast.makeText(context, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show()
                            }
                        });
                    }
                });
            } else if ("zuji" == type) {
                holder.delete.setVisibility(View.GONE);
            }

            // Show and row taps use the bean's gid for the detail screen, not its id.
            holder.show.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    LoginChecker.openGameDetail(context, it.gid);
                }
            });
            holder.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    LoginChecker.openGameDetail(context, it.gid);
                }
            });
        }
    }

    /**
     * LIST and TUIJIAN inflate the same item_mygame layout. Any unknown type falls back to the
     * empty-state layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LIST) {
            Listholder(LayoutInflater.from(context).inflate(R.layout.item_mygame, parent, false))
        } else if (viewType == TITLE) {
            TitleHolder(LayoutInflater.from(context).inflate(R.layout.mygame_item_title, parent, false))
        } else if (viewType == TUIJIAN) {
            TuijianHolder(LayoutInflater.from(context).inflate(R.layout.item_mygame, parent, false))
        } else if (viewType == EMPTY) {
            EmptyHolder(LayoutInflater.from(context).inflate(R.layout.mygame_empty, parent, false))
        } else {
            EmptyHolder(LayoutInflater.from(context).inflate(R.layout.mygame_empty, parent, false))
        }

    }

    /**
     * Holds the empty-state row, which onBindViewHolder never binds.
     */
    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Looks up the game-row views once so onBindList can reuse them.
     */
    inner class Listholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView;
        var name: TextView;
        var desc: TextView;
        var delete: Button;
        var show: Button;
        var root: RelativeLayout;

        init {
            image = itemView.findViewById(R.id.item_mygame_image);
            name = itemView.findViewById(R.id.item_mygame_name);
            desc = itemView.findViewById(R.id.item_mygame_desc);
            delete = itemView.findViewById(R.id.item_mygame_delete);
            show = itemView.findViewById(R.id.item_mygame_show);
            root = itemView.findViewById(R.id.item_mygame_root);
        }

    }


    /**
     * Uses the same view ids as Listholder because both inflate item_mygame.
     */
    inner class TuijianHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView;
        var name: TextView;
        var desc: TextView;
        var delete: Button;
        var show: Button;
        var root: RelativeLayout;

        init {
            image = itemView.findViewById(R.id.item_mygame_image);
            name = itemView.findViewById(R.id.item_mygame_name);
            desc = itemView.findViewById(R.id.item_mygame_desc);
            delete = itemView.findViewById(R.id.item_mygame_delete);
            show = itemView.findViewById(R.id.item_mygame_show);
            root = itemView.findViewById(R.id.item_mygame_root);
        }

    }

    /**
     * Has no fields, since the title row shows only static layout.
     */
    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Replaces both lists with the caller's own lists without any network call, then redraws every
     * row.
     */
    fun refresh(beans: MutableList<CollectionBean>, list: MutableList<CollectionItemBean>) {
        this.beans = beans;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder. They must stay distinct
     * for each row to get its own layout and binding.
     */
    companion object {
        private var TUIJIAN = 1;
        private var LIST = 2;
        private var TITLE = 3;
        private var EMPTY = 4;
    }


}
