/*
 * Opens the cash-in screen for one fresh delivery and checks how the received-amount and discount
 * fields work together and which inputs submit refuses. setUp makes an approved load, signs in and
 * delivers to restaurant 5. It then builds DeliverySignatureActivity with the bill fetched from
 * the backend as "data", the delivery id, and printing off. field finds an input by its row label
 * once that row has appeared.
 */
package com.valbetec.module.signature

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.delivery.Trips
import com.valbetec.module.delivery.waitForRow
import com.valbetec.module.signature.delivery.DeliverySignatureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 15's rules: the discount is what the received amount leaves of the bill; bad amounts are not sent. */
@RunWith(RobolectricTestRunner::class)
class DeliverySignatureTest {

    @get:Rule val screens = CloseScreens()

    private lateinit var cash: DeliverySignatureActivity
    private var delId = 0

    @Before
    fun setUp() {
        val loadId = Trips.approvedLoad()
        Trips.signIn()
        delId = Trips.deliver(loadId, 5, 3 to 2)   // 外滩烧烤: 2 boxes of 百威啤酒 = 120 元
        // as DeliveryBillingActivity opens it after the bill
        cash = Robolectric.buildActivity(DeliverySignatureActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeliverySignatureActivity::class.java)
                .putExtra("printEnable", false).putExtra("data", Trips.deliveryOne(delId)).putExtra("delId", delId)).setup().get()
    }

    /**
     * Finds the row again on each call and waits for it, then returns its edit1 input.
     */
    private fun field(name: String) =
        waitForRow(cash, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvName).text == name }.findViewById<EditText>(R.id.edit1)

    @Test
    fun discountIsTheBillLessTheAmountReceived() {
        assertEquals("120.0", field("实收金额").text.toString())   // fullAmountEnable
        assertEquals("0", field("折扣金额").text.toString())
        field("实收金额").setText("100")
        // 120 less the 100 received gives a discount of 20.0.
        assertEquals("20.0", field("折扣金额").text.toString())
        field("实收金额").setText("130")
        // 130 is more than the 120 bill, so the discount shows 0 instead of -10.
        assertEquals("0", field("折扣金额").text.toString())   // never below 0
    }

    @Test
    fun emptyReceivedAmountOrTooLargeDiscountIsNotSent() {
        // Read before the attempts, so the final check shows the backend recorded no payment.
        val owed = Trips.deliveryOne(delId).uncollectedMoney
        field("实收金额").setText("")
        cash.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("实收金额不能为空！", ShadowToast.getTextOfLatestToast())

        field("实收金额").setText("100")
        // A 150 discount on a 120 bill is refused even though the 100 received would on its own
        // lead to a discount of 20.
        field("折扣金额").setText("150")
        cash.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("折扣金额不能大于本单金额！", ShadowToast.getTextOfLatestToast())

        assertNull(ShadowDialog.getLatestDialog())   // no 确定要提交吗？
        assertEquals(owed, Trips.deliveryOne(delId).uncollectedMoney)
    }
}
