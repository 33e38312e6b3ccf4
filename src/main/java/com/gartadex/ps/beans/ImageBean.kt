/*
 * A picture's path and display name, either of which may be null.
 */
package com.gartadex.ps.beans

class ImageBean(val path: String?, val displayName: String?)
