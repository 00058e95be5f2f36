package com.vellelia.htv.presentation.fragment.springboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.newrelic.agent.android.NewRelic

import java.io.IOException
import java.util.HashMap

import jc.e_2
import jc.f0_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import o7.c_2

import org.json.JSONException
import org.json.JSONObject

import u7.b_2

import zc.a_2

class SpringboardFragmentViewModel : ViewModel() {

    private val channelParser = b_2()
    private val _channelList = MutableLiveData<List<c_2>>()
    val channelList: MutableLiveData<List<c_2>>
        get() = _channelList

    /**
     * The result arrives asynchronously through channelList. On any failure channelList keeps its
     * previous value.
     */
    fun getChannelList(url: String) {
        object : l7.b_2() {
            override fun onSuccess(response: f0_2, call: e_2) {
                // A body without a "data" object or its "shelf_items" array yields a JSONException,
                // which is reported to New Relic. Other errors only go to the logger.
                val data = runCatching {
                    val json = response.g?.string()
                    channelParser.b(JSONObject(json).getJSONObject("data").getJSONArray("shelf_items"))
                }
                data.onSuccess {
                    // LiveData.value must be set on the main thread. Reading and parsing
                    // "shelf_items" runs above, inside runCatching, so its errors reach the
                    // onFailure branch below.
                    GlobalScope.launch(Dispatchers.Main) {
                        _channelList.value = it
                    }
                }
                data.onFailure {
                    if (it is JSONException) {
                        val cLogger = HashMap<String, Any>()
                        cLogger["JSONException"] = "Have some JSONException errors with ${call.request().a}"
                        NewRelic.recordHandledException(Exception(it.localizedMessage), cLogger)
                        a_2.a.b("DEV => ${it.localizedMessage}")
                    } else {
                        a_2.a.c(it)
                    }
                }
            }

            /**
             * Network failures are always reported with the request's a value and logged.
             * channelList is not touched.
             */
            override fun onFailure(e: IOException, call: e_2) {
                val cLogger = HashMap<String, Any>()
                cLogger["IOException"] = "Have some IOException errors with ${call.request().a}"
                NewRelic.recordHandledException(Exception(e.localizedMessage), cLogger)
                a_2.a.b("DEV => ${e.localizedMessage}")
            }
        }.call(url)
    }
}
