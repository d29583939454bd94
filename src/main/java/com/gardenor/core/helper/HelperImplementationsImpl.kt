/*
 * Registers the concrete helpers for pulse ads, app profile and CMP. HelperProvider finds this
 * class by name through reflection, so renaming or moving it breaks the lookup.
 */
package com.gardenor.core.helper

import com.gardenor.core.ads.pulse.EasyPulseHelper
import com.gardenor.core.appprofile.EasyAppProfileHelper
import com.gardenor.core.cmp.helper.CMPHelper
import com.gardenor.puresocle.ads.PulseHelper
import com.gardenor.puresocle.helpers.AppProfileHelper
import com.gardenor.puresocle.helpers.CmpHelper

class HelperImplementationsImpl : HelperImplementations() {

	init {
		addImplementation<EasyPulseHelper, PulseHelper>()
		addImplementation<EasyAppProfileHelper, AppProfileHelper>()
		addImplementation<CMPHelper, CmpHelper>()
	}
}
