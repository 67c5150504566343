/*
 * Holds a user's profile data; every field except points has a default, so callers must always
 * pass points.
 */
package gal.xunta.alertasissga.activities

data class UserInfo(val name: String? = null,
                    val profile_pic: String? = null,
                    val category: String? = null,
                    val subcategory: String? = null,
                    val points: Int?,
                    val group: String? = "",
                    val badges: List<String>? = null)
