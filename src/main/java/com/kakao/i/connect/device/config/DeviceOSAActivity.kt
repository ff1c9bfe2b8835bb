/*
 * Opens a web view with a device's open source licenses. A non-blank AIID extra is sent to
 * getFirmwareLicense as "AIID <id>", and the returned url is loaded into the web view. A failed
 * request goes to showError. A missing or blank AIID makes no request, so the page stays empty.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.main.BaseWebViewActivity

class DeviceOSAActivity : BaseWebViewActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle(R.string.kakaomini_open_source_licenses)
    intent.getStringExtra("AIID")?.takeIf { it.isNotBlank() }?.run {
      api.getFirmwareLicense("AIID $this").subscribe({ firmwareVersion ->
        commonViews.webView.loadUrl(firmwareVersion.url!!)
      }, { err ->
        showError(err)
      })
    }
  }

  companion object {
    fun newIntent(context: Context, deviceAiid: String): Intent =
        Intent(context, DeviceOSAActivity::class.java).putExtra("AIID", deviceAiid)
  }
}
