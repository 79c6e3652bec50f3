package com.galtaria.mfbyy.presentation.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** An activity that shows [getLayoutId] and hands its root view to [initView]. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(mRootView: View, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(getLayoutId(), null)
        setContentView(root)
        initView(root, savedInstanceState)
    }
}
