/*
 * Generic RecyclerView adapter that shows a list of items and can add optional rows: an init
 * placeholder, an empty placeholder, a head and a foot. A row type is turned on by overriding its
 * layout-id getter with a non-zero value. getItemCount, getItemViewType and onBindViewHolder must
 * agree on how rows are arranged. An empty list shows at most one placeholder row. Otherwise the
 * data rows come first, with the head placed before them at 0 and the foot after them at the end.
 * mInitializing tells "not loaded yet" apart from "loaded but empty". The add and set methods
 * clear it, and clearData leaves it unchanged.
 */
package com.ellevik.txaflyer.mvvm.view.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BindingViewHolder<ViewDataBinding>> {

    /**
     * View-type codes run from 1 to 5. getItemViewType returns them, and onCreateViewHolder uses
     * them to choose a layout.
     */
    public static final int INITTYPE = 1; //初始化状态
    public static final int LOADNULL = INITTYPE + 1;//数据为空状态
    public static final int NORMAL = INITTYPE + 2;//标准格式
    public static final int HEAD = INITTYPE + 3; //Item为头视图 ---没有做封装
    public static final int FOOT = INITTYPE + 4; //Item为脚视图 ---没有做封装

    /**
     * getDatas returns this same list, so changes made through that reference are not reported to
     * the RecyclerView.
     */
    private List<T> datas;
    /**
     * Set in onAttachedToRecyclerView. The row click lambda uses it to turn a clicked view into a
     * position.
     */
    private RecyclerView recyclerView;
    protected Context context;
    /**
     * True until the first setDatas, addData or addDatas call, so an empty list first shows the
     * init row and later the empty row.
     */
    private boolean mInitializing = true;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        this.context = context;
        // The given list is stored as is, and the set, add and clear methods change it in place.
        this.datas = datas;
    }

    /**
     * The default list is a new ArrayList, so the add and clear methods have a list they can
     * change.
     */
    public BaseRecyclerViewAdapter(Context context) {
        //必须要传
        this(context, new ArrayList<>());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 对ItemType 返回当前目标
     */
    @Override
    public int getItemViewType(int position) {
        // 返回数据为空的布局id
        if (datas.size() == 0) {
            //返回初始化状态的布局id
            if (mInitializing) {
                // If no placeholder layout is set, this falls through to NORMAL. getItemCount
                // returns 0 in that case, so that type is never bound.
                if (getInitLayoutId() != 0) {
                    return INITTYPE;
                }
            } else {
                if (getEmptyLayoutId() != 0) {
                    return LOADNULL;
                }
            }
            return NORMAL;
        }
        //头部视图
        if (position == 0) {
            // Example: with a head and a foot and 3 items, getItemCount is 5. Position 0 is HEAD,
            // 4 is FOOT, and 1 to 3 are NORMAL.
            if (getHeadLayoutId() != 0) {
                return HEAD;
            }
        }
        //底部视图
        if (position == getItemCount() - 1) {
            if (getFootLayoutId() != 0) {
                return FOOT;
            }
        }

        return NORMAL;
    }

    /**
     * 处理不同的ItemType 创建不同的ViewHolder
     */
    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = 0;

        switch (viewType) {
            case INITTYPE:
                layoutId = getInitLayoutId();
                break;
            case HEAD:
                layoutId = getHeadLayoutId();
                break;
            case FOOT:
                layoutId = getFootLayoutId();
                break;
            case LOADNULL:
                layoutId = getEmptyLayoutId();
                break;
            case NORMAL:
                layoutId = getItemLayoutId();
                break;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The view type is stored in the holder so callers can read it later with getItemType.
        BindingViewHolder holder = new BindingViewHolder(view, viewType);
        //设置监听 先从datas中获取位置在让用户处理当前位置
        holder.getItemView().setOnClickListener((v) -> {
            //处理点击事件  此回调需要在adapter 设置完毕之后才能调用
            final int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }


    /**
     * 不同ItemType 不同的绑定操作
     *
     * @param holder   绑定数据
     * @param position 当前位置
     */
    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<ViewDataBinding> holder, int position) {
        //Empty
        if (datas.size() == 0 && position == 0) {
            //初始化页面 mInitializing 为true时   mInitializing 为false时显示内容为空
            onBindInit(holder, mInitializing);
            // One row covers both placeholders. The flag passed on tells onBindInit whether it is
            // the init row or the empty row.
            return;
        }
        //处理头部数据
        if (getHeadLayoutId() != 0) {
            if (position == 0) {
                onBindHead(holder);
                return;
            }
        }
        //处理底部数据
        if (getFootLayoutId() != 0) {
            if (position == getItemCount() - 1) {
                onBindFoot(holder);
                return;
            }
        }
        // 没有头部时 真实位置=显示位置
        // 有头部时 真实位置=显示位置-1
        int realPosition = getHeadLayoutId() != 0 ? position - 1 : position;
        // Example: with a head, display position 2 binds datas.get(1), and convert receives 1.
        convert(holder, datas.get(realPosition), realPosition);
    }

    /**
     * 处理脚部
     */
    protected void onBindFoot(BindingViewHolder helper) {
    }


    /**
     * 处理头部
     */
    protected void onBindHead(BindingViewHolder helper) {
    }


    /**
     * 数据绑定
     *
     * @param holder   BaseViewHolder
     * @param t        bean
     * @param position position
     */
    protected abstract void convert(BindingViewHolder holder, T t, int position);


    /**
     * 初始化状态
     */
    protected void onBindInit(BindingViewHolder helper, boolean initializing) {
    }


    @Override
    public int getItemCount() {
        //第一种情况 获取的数据为空时 判断是展示初始化视图或者空数据视图
        if (datas.size() == 0) {
            // While initializing, the count is 1 only if an init layout exists. After that, it is
            // 1 only if an empty layout exists. Otherwise the count is 0.
            return mInitializing ? getInitLayoutId() != 0 ? 1 : 0 : getEmptyLayoutId() != 0 ? 1 : 0;
        }
        int count = datas.size();
        if (getHeadLayoutId() != 0)
            count++;
        if (getFootLayoutId() != 0)
            count++;
        //第二种情况 有数据时 加上头部和底部
        return count;
    }

    /**
     * 有数据时显示的内容的 Layout Id
     */
    protected abstract int getItemLayoutId();


    /**
     * 加载为空数据时显示的 Layout Id
     */
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * 头部Item
     */
    protected int getHeadLayoutId() {
        return 0;
    }

    /**
     * 底部Item
     */
    protected int getFootLayoutId() {
        return 0;
    }

    /**
     * 加载数据时显示的 Layout Id
     * 最好是没数据即空布局与初始化布局一致
     */
    protected int getInitLayoutId() {
        return 0;
    }

    /**
     * 替换全部数据
     *
     * @param datas 新数据
     */
    public void setDatas(List<T> datas) {
        // Leaves the init state, swaps the contents of the stored list in place, and redraws every
        // row.
        mInitializing = false;
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 添加一条数据 并加入到位置最后
     *
     * @param data 新数据
     */
    public void addData(T data) {
        // Example: with a head and 2 items, start is 2 and the new row is inserted at display
        // position 3.
        int start = datas.size();
        datas.add(data);
        mInitializing = false;
        final int realStart = getHeadLayoutId() != 0 ? start + 1 : start;
        // From an empty list the init or empty row goes and the head and foot rows come.
        if (start == 0) notifyDataSetChanged(); else notifyItemRangeInserted(realStart, 1);
    }

    /**
     * 添加多条数据并加入到最后
     *
     * @param datas 新数据
     */
    public void addDatas(List<T> datas) {
        mInitializing = false;
        // An empty batch still ends the init state, but it returns without sending any
        // notification.
        if (datas.size() == 0) return;
        //当前已有数据条数
        final int start = this.datas.size();
        //如果有头部所在位置需要+1
        final int realStart = getHeadLayoutId() != 0 ? start + 1 : start;
        this.datas.addAll(datas);
        // The first batch into an empty list redraws everything. Later batches announce only the
        // inserted range.
        if (start == 0) notifyDataSetChanged(); else notifyItemRangeInserted(realStart, datas.size());
    }

    /**
     * 监听Item点击回调
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter position, which includes the head offset.
         */
        void onItemClick(View v, BindingViewHolder holder, int position);
    }

    /**
     * 填加全局Item监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // mInitializing is not reset here, so after a load a cleared list shows the empty layout,
        // not the init layout.
        this.datas.clear();
        notifyDataSetChanged();
    }


}
