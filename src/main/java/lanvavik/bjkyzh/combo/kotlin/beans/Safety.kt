/*
 * Pairs an Int grade with a mutable ArrayList of the Nav entries defined inside MeBean.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

import java.util.ArrayList

data class Safety(var grade: Int, var  nav: ArrayList<MeBean.Nav>)
