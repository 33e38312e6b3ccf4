package com.dravorio.easyphotos.models.album.entity

import android.net.Uri

/** One picked picture. */
class Photo(val name: String, val uri: Uri, val path: String)
