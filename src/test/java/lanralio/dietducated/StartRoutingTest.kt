package lanralio.dietducated

import lanralio.dietducated.views.main.Splash
import lanralio.dietducated.views.profile.Login
import org.junit.Assert.assertEquals
import org.junit.Test

class StartRoutingTest : AppTestBase() {
    @Test
    fun noSignedInUserOpensLogin() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Splash::class.java.name, launch.component!!.className)
        val splash = start(Splash::class.java, launch).get()
        idle()
        assertEquals(Login::class.java.name, nextStarted(splash)!!.component!!.className)
    }
}
