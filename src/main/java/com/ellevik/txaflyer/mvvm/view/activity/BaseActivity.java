/*
 * Hides the title bar, inflates the layout from getContentLayoutId (through data binding, or
 * plainly, which leaves binding null), then gets a view model and registers it as a lifecycle
 * observer. A subclass may supply the view model through generateViewModel. Otherwise it is taken
 * from ViewModelProviders using the subclass's first generic argument.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.ellevik.txaflyer.mvvm.IView;
import com.ellevik.txaflyer.mvvm.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding>
        extends AppCompatActivity implements IView<VM> {

    protected VM viewModel;
    protected DB binding;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (useDataBinding()) {
            binding=DataBindingUtil.setContentView(this, getContentLayoutId());
        }else {
            setContentView(getContentLayoutId());
        }
        initViewModel();
    }

    private void initViewModel() {
        //  首先从 generateViewModel 方法中创建viewModel对象
        viewModel = generateViewModel();
        //  如果创建失败，说明 子类没有重写 generateViewModel
        if (viewModel == null) {
            //  通过反射取得泛型参数，用 ViewModelProviders 创建一个ViewModel
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // getGenericSuperclass yields a ParameterizedType only for a direct subclass. For
                // BatteryChartActivity, index 0 is BatteryChartViewModel.
                Class clazz = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                viewModel = (VM) ViewModelProviders.of(this).get(clazz);
                viewModel.setContext(this);
            }

        }
        // 绑定viewModel到Activity的生命周期事件中
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public boolean useDataBinding() {
        return true;
    }

    @Override
    public VM generateViewModel() {
        return null;
    }
}
