/*
 * Lets the user pick one country dialling prefix from a fixed list and keeps it in the app's
 * private shared preferences under "country_prefix". initList builds an insertion-ordered map from
 * country name to prefix. onCreate turns that map into two parallel lists with the same indices:
 * display rows for a single-choice ListView, and the prefix strings that get stored. On opening,
 * the saved prefix is looked up in the prefix list to re-check its row. A tap saves the tapped
 * row's prefix, closes this screen and starts HomeActivity in a fresh task.
 */
package com.example.sendsms4

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class NewActivity : AppCompatActivity() {
    /**
     * Single-choice list whose row positions match the indices of strPrefixArr and strCountryArr.
     * It is assigned in onCreate before any read.
     */
    private lateinit var myList: ListView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new)
        // The map keeps insertion order, so the order of entries in initList fixes every row
        // position used below.
        val countryPrefixMap = initList()

        // Prefixes with one trailing space, such as "+93 " at index 0. This exact form is what
        // gets saved, so the restore lookup only matches values written in the same format.
        // Changing the suffix would leave earlier saved values unmatched.
        val strPrefixArr = countryPrefixMap.values.toList().map { "$it " }
        // Row labels such as "Afghanistan  +93", with two spaces. Index i here and index i in
        // strPrefixArr refer to the same map entry.
        val strCountryArr = countryPrefixMap.entries.map { "${it.key}  ${it.value}" }
        myList = findViewById(R.id.list)

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_single_choice, strCountryArr
        )

        // Single-choice mode makes the list track one checked row. Both the restore step and the
        // click handler read the selection through this check state.
        myList.choiceMode = ListView.CHOICE_MODE_SINGLE
        myList.adapter = adapter

        // Same preferences file, named after the package and opened in private mode, that the
        // click handler writes to.
        var sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        // The empty default means no choice has been saved yet.
        val countryPrefix = sharedPref?.getString("country_prefix", "")
        countryPrefix?.also { prefix ->
            val index = strPrefixArr.indexOf(prefix)
            myList.setItemChecked(index, true)
        }

        // When nothing is saved, row 1 ("Albania  +355") starts checked.
        if (countryPrefix.isNullOrEmpty()) {
            myList.setItemChecked(1, true)
        }

        // In single-choice mode the list updates its checked row before calling this listener, so
        // checkedItemPosition equals the tapped position here.
        myList.setOnItemClickListener { parent, view, position, id ->
            with(getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()) {
                val selectedPrefix = strPrefixArr[myList.checkedItemPosition]
                putString("country_prefix", selectedPrefix)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next read in this process already sees the new prefix.
                apply()
            }
            // finish() only marks this activity to close; the lines after it still run.
            finish()
            val resultIntent = Intent(this, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the existing task before
            // HomeActivity starts, so Back does not lead here.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(resultIntent)
        }
    }

    /**
     * Builds the country-to-prefix table in on-screen order. Keys must stay unique, because a
     * repeated key would overwrite the earlier value while keeping its first position. Prefixes
     * may repeat, e.g. "+1", "+7" and "+61" each appear more than once.
     */
    private fun initList(): MutableMap<String, String> {
        val countryPrefixMap: MutableMap<String, String> = LinkedHashMap()
        // Index 0; row positions count from this entry, so Canada further down is index 37.
        countryPrefixMap["Afghanistan"] = "+93"
        countryPrefixMap["Albania"] = "+355"
        countryPrefixMap["Algeria"] = "+213"
        countryPrefixMap["American Samoa"] = "+1-684"
        countryPrefixMap["Andorra"] = "+376"
        countryPrefixMap["Angola"] = "+244"
        countryPrefixMap["Anguilla"] = "+1-264"
        countryPrefixMap["Antarctica"] = "+672"
        countryPrefixMap["Antigua and Barbuda"] = "+1-268"
        countryPrefixMap["Argentina"] = "+54"
        countryPrefixMap["Armenia"] = "+374"
        countryPrefixMap["Aruba"] = "+297"
        countryPrefixMap["Australia"] = "+61"
        countryPrefixMap["Austria"] = "+43"
        countryPrefixMap["Azerbaijan"] = "+994"
        countryPrefixMap["Bahamas"] = "+1-242"
        countryPrefixMap["Bahrain"] = "+973"
        countryPrefixMap["Bangladesh"] = "+880"
        countryPrefixMap["Barbados"] = "+1-246"
        countryPrefixMap["Belarus"] = "+375"
        countryPrefixMap["Belgium"] = "+32"
        countryPrefixMap["Belize"] = "+501"
        countryPrefixMap["Benin"] = "+229"
        countryPrefixMap["Bermuda"] = "+1-441"
        countryPrefixMap["Bhutan"] = "+975"
        countryPrefixMap["Bolivia"] = "+591"
        countryPrefixMap["Bosnia and Herzegovina"] = "+387"
        countryPrefixMap["Botswana"] = "+267"
        countryPrefixMap["Brazil"] = "+55"
        countryPrefixMap["British Indian Ocean Territory"] = "+246"
        countryPrefixMap["British Virgin Islands"] = "+1-284"
        countryPrefixMap["Brunei"] = "+673"
        countryPrefixMap["Bulgaria"] = "+359"
        countryPrefixMap["Burkina Faso"] = "+226"
        countryPrefixMap["Burundi"] = "+257"
        countryPrefixMap["Cambodia"] = "+855"
        countryPrefixMap["Cameroon"] = "+237"
        countryPrefixMap["Canada"] = "+1"
        countryPrefixMap["Cape Verde"] = "+238"
        countryPrefixMap["Cayman Islands"] = "+1-345"
        countryPrefixMap["Central African Republic"] = "+236"
        countryPrefixMap["Chad"] = "+235"
        countryPrefixMap["Chile"] = "+56"
        countryPrefixMap["China"] = "+86"
        countryPrefixMap["Christmas Island"] = "+61"
        countryPrefixMap["Cocos Islands"] = "+61"
        countryPrefixMap["Colombia"] = "+57"
        countryPrefixMap["Comoros"] = "+269"
        countryPrefixMap["Cook Islands"] = "+682"
        countryPrefixMap["Costa Rica"] = "+506"
        countryPrefixMap["Croatia"] = "+385"
        countryPrefixMap["Cuba"] = "+53"
        countryPrefixMap["Curacao"] = "+599"
        countryPrefixMap["Cyprus"] = "+357"
        countryPrefixMap["Czech Republic"] = "+420"
        countryPrefixMap["Democratic Republic of the Congo"] = "+243"
        countryPrefixMap["Denmark"] = "+45"
        countryPrefixMap["Djibouti"] = "+253"
        countryPrefixMap["Dominica"] = "+1-767"
        countryPrefixMap["Dominican Republic"] = "+1-809"
        countryPrefixMap["East Timor"] = "+670"
        countryPrefixMap["Ecuador"] = "+593"
        countryPrefixMap["Egypt"] = "+20"
        countryPrefixMap["El Salvador"] = "+503"
        countryPrefixMap["Equatorial Guinea"] = "+240"
        countryPrefixMap["Eritrea"] = "+291"
        countryPrefixMap["Estonia"] = "+372"
        countryPrefixMap["Ethiopia"] = "+251"
        countryPrefixMap["Falkland Islands"] = "+500"
        countryPrefixMap["Faroe Islands"] = "+298"
        countryPrefixMap["Fiji"] = "+679"
        countryPrefixMap["Finland"] = "+358"
        countryPrefixMap["France"] = "+33"
        countryPrefixMap["French Polynesia"] = "+689"
        countryPrefixMap["Gabon"] = "+241"
        countryPrefixMap["Gambia"] = "+220"
        countryPrefixMap["Georgia"] = "+995"
        countryPrefixMap["Germany"] = "+49"
        countryPrefixMap["Ghana"] = "+233"
        countryPrefixMap["Gibraltar"] = "+350"
        countryPrefixMap["Greece"] = "+30"
        countryPrefixMap["Greenland"] = "+299"
        countryPrefixMap["Grenada"] = "+1-473"
        countryPrefixMap["Guam"] = "+1-671"
        countryPrefixMap["Guatemala"] = "+502"
        countryPrefixMap["Guernsey"] = "+44-1481"
        countryPrefixMap["Guinea"] = "+224"
        countryPrefixMap["Guinea-Bissau"] = "+245"
        countryPrefixMap["Guyana"] = "+592"
        countryPrefixMap["Haiti"] = "+509"
        countryPrefixMap["Honduras"] = "+504"
        countryPrefixMap["Hong Kong"] = "+852"
        countryPrefixMap["Hungary"] = "+36"
        countryPrefixMap["Iceland"] = "+354"
        countryPrefixMap["India"] = "+91"
        countryPrefixMap["Indonesia"] = "+62"
        countryPrefixMap["Iran"] = "+98"
        countryPrefixMap["Iraq"] = "+964"
        countryPrefixMap["Ireland"] = "+353"
        countryPrefixMap["Isle of Man"] = "+44-1624"
        countryPrefixMap["Israel"] = "+972"
        countryPrefixMap["Italy"] = "+39"
        countryPrefixMap["Ivory Coast"] = "+225"
        countryPrefixMap["Jamaica"] = "+1-876"
        countryPrefixMap["Japan"] = "+81"
        countryPrefixMap["Jersey"] = "+44-1534"
        countryPrefixMap["Jordan"] = "+962"
        countryPrefixMap["Kazakhstan"] = "+7"
        countryPrefixMap["Kenya"] = "+254"
        countryPrefixMap["Kiribati"] = "+686"
        countryPrefixMap["Kosovo"] = "+383"
        countryPrefixMap["Kuwait"] = "+965"
        countryPrefixMap["Kyrgyzstan"] = "+996"
        countryPrefixMap["Laos"] = "+856"
        countryPrefixMap["Latvia"] = "+371"
        countryPrefixMap["Lebanon"] = "+961"
        countryPrefixMap["Lesotho"] = "+266"
        countryPrefixMap["Liberia"] = "+231"
        countryPrefixMap["Libya"] = "+218"
        countryPrefixMap["Liechtenstein"] = "+423"
        countryPrefixMap["Lithuania"] = "+370"
        countryPrefixMap["Luxembourg"] = "+352"
        countryPrefixMap["Macau"] = "+853"
        countryPrefixMap["Macedonia"] = "+389"
        countryPrefixMap["Madagascar"] = "+261"
        countryPrefixMap["Malawi"] = "+265"
        countryPrefixMap["Malaysia"] = "+60"
        countryPrefixMap["Maldives"] = "+960"
        countryPrefixMap["Mali"] = "+223"
        countryPrefixMap["Malta"] = "+356"
        countryPrefixMap["Marshall Islands"] = "+692"
        countryPrefixMap["Mauritania"] = "+222"
        countryPrefixMap["Mauritius"] = "+230"
        countryPrefixMap["Mayotte"] = "+262"
        countryPrefixMap["Mexico"] = "+52"
        countryPrefixMap["Micronesia"] = "+691"
        countryPrefixMap["Moldova"] = "+373"
        countryPrefixMap["Monaco"] = "+377"
        countryPrefixMap["Mongolia"] = "+976"
        countryPrefixMap["Montenegro"] = "+382"
        countryPrefixMap["Montserrat"] = "+1-664"
        countryPrefixMap["Morocco"] = "+212"
        countryPrefixMap["Mozambique"] = "+258"
        countryPrefixMap["Myanmar"] = "+95"
        countryPrefixMap["Namibia"] = "+264"
        countryPrefixMap["Nauru"] = "+674"
        countryPrefixMap["Nepal"] = "+977"
        countryPrefixMap["Netherlands"] = "+31"
        countryPrefixMap["Netherlands Antilles"] = "+599"
        countryPrefixMap["New Caledonia"] = "+687"
        countryPrefixMap["New Zealand"] = "+64"
        countryPrefixMap["Nicaragua"] = "+505"
        countryPrefixMap["Niger"] = "+227"
        countryPrefixMap["Nigeria"] = "+234"
        countryPrefixMap["Niue"] = "+683"
        countryPrefixMap["North Korea"] = "+850"
        countryPrefixMap["Northern Mariana Islands"] = "+1-670"
        countryPrefixMap["Norway"] = "+47"
        countryPrefixMap["Oman"] = "+968"
        countryPrefixMap["Pakistan"] = "+92"
        countryPrefixMap["Palau"] = "+680"
        countryPrefixMap["Palestine"] = "+970"
        countryPrefixMap["Panama"] = "+507"
        countryPrefixMap["Papua New Guinea"] = "+675"
        countryPrefixMap["Paraguay"] = "+595"
        countryPrefixMap["Peru"] = "+51"
        countryPrefixMap["Philippines"] = "+63"
        countryPrefixMap["Pitcairn"] = "+64"
        countryPrefixMap["Poland"] = "+48"
        countryPrefixMap["Portugal"] = "+351"
        countryPrefixMap["Puerto Rico"] = "+1-787"
        countryPrefixMap["Qatar"] = "+974"
        countryPrefixMap["Republic of the Congo"] = "+242"
        countryPrefixMap["Reunion"] = "+262"
        countryPrefixMap["Romania"] = "+40"
        countryPrefixMap["Russia"] = "+7"
        countryPrefixMap["Rwanda"] = "+250"
        countryPrefixMap["Saint Barthelemy"] = "+590"
        countryPrefixMap["Saint Helena"] = "+290"
        countryPrefixMap["Saint Kitts and Nevis"] = "+1-869"
        countryPrefixMap["Saint Lucia"] = "+1-758"
        countryPrefixMap["Saint Martin"] = "+590"
        countryPrefixMap["Saint Pierre and Miquelon"] = "+508"
        countryPrefixMap["Saint Vincent and the Grenadines"] = "+1-784"
        countryPrefixMap["Samoa"] = "+685"
        countryPrefixMap["San Marino"] = "+378"
        countryPrefixMap["Sao Tome and Principe"] = "+239"
        countryPrefixMap["Saudi Arabia"] = "+966"
        countryPrefixMap["Senegal"] = "+221"
        countryPrefixMap["Serbia"] = "+381"
        countryPrefixMap["Seychelles"] = "+248"
        countryPrefixMap["Sierra Leone"] = "+232"
        countryPrefixMap["Singapore"] = "+65"
        countryPrefixMap["Saint Maarten"] = "+1-721"
        countryPrefixMap["Slovakia"] = "+421"
        countryPrefixMap["Slovenia"] = "+386"
        countryPrefixMap["Solomon Islands"] = "+677"
        countryPrefixMap["Somalia"] = "+252"
        countryPrefixMap["South Africa"] = "+27"
        countryPrefixMap["South Korea"] = "+82"
        countryPrefixMap["South Sudan"] = "+211"
        countryPrefixMap["Spain"] = "+34"
        countryPrefixMap["Sri Lanka"] = "+94"
        countryPrefixMap["Sudan"] = "+249"
        countryPrefixMap["Suriname"] = "+597"
        countryPrefixMap["Svalbard and Jan Mayen"] = "+47"
        countryPrefixMap["Swaziland"] = "+268"
        countryPrefixMap["Sweden"] = "+46"
        countryPrefixMap["Switzerland"] = "+41"
        countryPrefixMap["Syria"] = "+963"
        countryPrefixMap["Taiwan"] = "+886"
        countryPrefixMap["Tajikistan"] = "+992"
        countryPrefixMap["Tanzania"] = "+255"
        countryPrefixMap["Thailand"] = "+66"
        countryPrefixMap["Togo"] = "+228"
        countryPrefixMap["Tokelau"] = "+690"
        countryPrefixMap["Tonga"] = "+676"
        countryPrefixMap["Trinidad and Tobago"] = "+1-868"
        countryPrefixMap["Tunisia"] = "+216"
        countryPrefixMap["Turkey"] = "+90"
        countryPrefixMap["Turkmenistan"] = "+993"
        countryPrefixMap["Turks and Caicos Islands"] = "+1-649"
        countryPrefixMap["Tuvalu"] = "+688"
        countryPrefixMap["U.S. Virgin Islands"] = "+1-340"
        countryPrefixMap["Uganda"] = "+256"
        countryPrefixMap["Ukraine"] = "+380"
        countryPrefixMap["United Arab Emirates"] = "+971"
        countryPrefixMap["United Kingdom"] = "+44"
        countryPrefixMap["United States"] = "+1"
        countryPrefixMap["Uruguay"] = "+598"
        countryPrefixMap["Uzbekistan"] = "+998"
        countryPrefixMap["Vanuatu"] = "+678"
        countryPrefixMap["Vatican"] = "+379"
        countryPrefixMap["Venezuela"] = "+58"
        countryPrefixMap["Vietnam"] = "+84"
        countryPrefixMap["Wallis and Futuna"] = "+681"
        countryPrefixMap["Western Sahara"] = "+212"
        countryPrefixMap["Yemen"] = "+967"
        countryPrefixMap["Zambia"] = "+260"
        countryPrefixMap["Zimbabwe"] = "+263"
        // A new map is built on each call, and onCreate calls this once per creation of the
        // activity.
        return countryPrefixMap
    }

}
