/*
 * Turns the cart and checkout choices into a CartDto request. Each cart item becomes its id with
 * its cart quantity. The chosen delivery radio id, the site and the location become the delivery
 * part.
 */
package com.galrevia.mwc.defaultnavdrawer.util;

import com.google.android.gms.maps.model.LatLng;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.CartDto;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.ItemRequestDto;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDeliveryDto;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

import java.util.ArrayList;
import java.util.List;

public class CartMapper {
    public static CartDto buildCart(CartManager cartManager, String email, int deliveryMethod, String orderSite, LatLng latLng) {
        CartDto cartDto = new CartDto();
        List<ItemRequestDto> items = new ArrayList<>();

        // Each Item in the cart list yields its own entry; entries are not merged.
        for(Item item: cartManager.getItems())
            items.add(new ItemRequestDto(item.getId(), item.getQuantityInCart()));

        // Stays -1 when deliveryMethod matches neither the delivery view id nor the pickup view
        // id.
        int deliveryFlag = -1;
        if (deliveryMethod == R.id.delivery)  deliveryFlag = 1;
        else if (deliveryMethod == R.id.pickup)   deliveryFlag = 2;

        // A null location sends 0.0 for both latitude and longitude.
        OrderDeliveryDto deliveryDto = new OrderDeliveryDto(
                deliveryFlag,   // 1 for delivery, 2 for pickup
                orderSite,
                (latLng == null) ? 0.0 : latLng.latitude,
                (latLng == null)? 0.0 : latLng.longitude
                );

        cartDto.setEmail(email);
        cartDto.setOrderItems(items);
        cartDto.setOrderDelivery(deliveryDto);

        return cartDto;
    }
}
