/*
 * Creates a FileStreamDataSource for each request and attaches the listener, if one is set, so it
 * receives that source's transfer events.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.TransferListener

internal class FileStreamDataSourceFactory(
    var listener: TransferListener? = null
) : DataSource.Factory {

    override fun createDataSource(): DataSource = FileStreamDataSource().apply {
        listener?.let {
            addTransferListener(it)
        }
    }

}
