/*
 * Renders the activation screen: mobile devices are handed to MobileBridge151, while the others
 * get a dark full-screen backdrop with a centred card holding a logo, a title, the device id, a
 * code field, an optional message and an activate button. The typed code lives in remembered local
 * state and reaches activate from either the keyboard Done action or the button. Focus starts on
 * the code field, and explicit down and up links join the field and button for directional
 * navigation. While an activation runs (authorized), both inputs are disabled and the button shows
 * a spinner.
 */
package tv.fenmelio.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.patch.DeviceIdentityUi
import tv.fenmelio.android.patch.MobileBridge151
import tv.fenmelio.android.patch.ReorderFocus

@Composable
fun renderActivation(
    authorized: Boolean,
    message: String?,
    deviceMacAddress: String,
    activate: (String) -> Unit,
) {
    // Mobile devices get their own sign-in layout.
    if (MobileBridge151.isMobile(currentComposer)) {
        // The early return means none of the state or layout below is composed on mobile.
        MobileBridge151.renderAuth(authorized, message, deviceMacAddress, activate, currentComposer, 0)
        return
    }
    // The code survives recomposition but resets when this screen leaves composition, and it is
    // passed to activate exactly as typed, without trimming.
    var code by remember { mutableStateOf("") }
    val codeFocus = remember { FocusRequester() }
    val buttonFocus = remember { FocusRequester() }
    // The button's own interaction source lets this screen read its focus state and draw the white
    // focus border itself.
    val buttonInteraction = remember { MutableInteractionSource() }
    val buttonFocused by buttonInteraction.collectIsFocusedAsState()
    // Because it is keyed on Unit, focus is requested once when the screen enters composition, not
    // on each recomposition.
    LaunchedEffect(Unit) {
        codeFocus.requestFocus()
    }
    // Full-screen dark backdrop with a centred sign-in card.
    Box(
        modifier = ReorderFocus.page(
            Modifier.fillMaxSize(),
            Color.Transparent.value.toLong(),
            currentComposer,
            0,
        ),
    ) {
        // Children of the outer Box draw in order, so this gradient sits behind the glow and the
        // card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xCC050505), Color(0x99050505), Color(0xE6050505)),
                    ),
                ),
        )
        // A fixed 560 dp circular glow in the primary colour, fading from 16% alpha to
        // transparent, centred behind the card.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(560.dp)
                .background(
                    Brush.radialGradient(
                        listOf(primaryColor.copy(alpha = 0.16f), primaryColor.copy(alpha = 0f)),
                    ),
                    CircleShape,
                ),
        )
        // Modifier order matters here. The first 24 dp padding leaves a margin outside the clip,
        // so background and border cover only the rounded card, and the last padding spaces the
        // content inside it. widthIn before fillMaxWidth lets the card fill the width only up to
        // 440 dp.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = 440.dp)
                .fillMaxWidth()
                .padding(24.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0xFF111C30))
                .border(1.dp, primaryColor.copy(alpha = 0.35f), RoundedCornerShape(28.dp))
                .padding(horizontal = 32.dp, vertical = 36.dp),
        ) {
            // The logo is scaled to fit a 280 by 88 dp box without cropping, and its null
            // description keeps accessibility services from announcing it.
            Image(
                painter = painterResource(id = 2131034223),
                contentDescription = null,
                modifier = Modifier
                    .width(280.dp)
                    .height(88.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = "Sign in to Lumaview",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Enter the activation code from your provider.",
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(14.dp))
            // The device id is forced left-to-right so its characters keep their order under
            // right-to-left locales.
            val deviceId = DeviceIdentityUi.display(currentComposer, deviceMacAddress)
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Text(text = deviceId, color = Color.White)
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Pressing down moves from the field to the button. Done only activates when not yet
            // authorized and the code is not blank, which matches the button's enabled rule.
            OutlinedTextField(
                value = code,
                onValueChange = { code = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(codeFocus)
                    .focusProperties { down = buttonFocus },
                enabled = !authorized,
                label = { Text("Activation code") },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (!authorized && code.isNotBlank()) activate(code)
                    },
                ),
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color(0x66141414),
                    unfocusedContainerColor = Color(0x4D101010),
                    cursorColor = primaryColor,
                    focusedBorderColor = primaryColor,
                    unfocusedBorderColor = Color(0xFF3A3A3A),
                    focusedLabelColor = primaryColor,
                    unfocusedLabelColor = Color(0xFFB0B0B0),
                ),
            )
            // The message shows between the field and the button only when it is non-null; an
            // empty string still adds the spacer and an empty line.
            if (message != null) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = message,
                    color = Color(0xFFFF5C79),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // onClick does no checks of its own and relies on enabled below to block clicks while
            // the code is blank or after authorization.
            Button(
                onClick = { activate(code) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .focusRequester(buttonFocus)
                    .focusProperties { up = codeFocus }
                    .border(
                        if (buttonFocused) 3.dp else 0.dp,
                        if (buttonFocused) Color.White else Color.Transparent,
                        RoundedCornerShape(14.dp),
                    ),
                enabled = code.isNotBlank() && !authorized,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryColor,
                    contentColor = Color.White,
                    disabledContainerColor = primaryColor.copy(alpha = 0.35f),
                    disabledContentColor = Color.White.copy(alpha = 0.6f),
                ),
                interactionSource = buttonInteraction,
            ) {
                // A spinner stands in for the label while the activation runs, and the disabled
                // colours dim the button.
                ActivateButtonContent(authorized)
            }
        }
    }
}

/**
 * The shared blue used for the glow, card border, field focus colours and button; it is public and
 * top-level, so code outside this file can use it too.
 */
val primaryColor = Color(0xFF1D6EDB)
