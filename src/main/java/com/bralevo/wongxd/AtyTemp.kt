package com.bralevo.wongxd

import me.yokeyword.fragmentation.SupportActivity

/** Base of the screens that show a root fragment (loadRootFragment) in their layout. */
open class AtyTemp : SupportActivity()
