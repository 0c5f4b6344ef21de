/*
 * Spring Boot entry point whose startup runner, when the first argument is "STREAM", builds a
 * given number of random vehicle records and passes each to VehicleProducer as a JSON string keyed
 * by a fresh UUID. An optional delay separates the records. Any other first argument, or none,
 * leaves the runner idle after startup.
 */
package com.fenvelin.vehicle.auction.streamer;

import com.fenvelin.vehicle.auction.streamer.producer.VehicleProducer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.avro.data.Json;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class StreamerApplication implements CommandLineRunner {

    private final VehicleProducer vehicleProducer;

    public StreamerApplication(final VehicleProducer vehicleProducer) {
        this.vehicleProducer = vehicleProducer;
    }

    final String[] CATEGORIES = {"Compact", "Sedan", "Station", "Coupe", "SUV", "Van"};
    final String[] BRANDS = {"Audi", "Bmw", "Ferrari", "Dacia"};
    final String[] MODELS = {"Model S", "Model Z", "A1", "A2", "X3", "X5", "Megan", "Series 3", "Series 5"};

    public static void main(String[] args) {
        SpringApplication.run(StreamerApplication.class, args);
    }

    @Override
    public void run(final String... args) throws Exception {
        // With no arguments the mode is empty, so nothing streams; args[1] and args[2] are read
        // only in STREAM mode and must parse as integers.
        final String mode = args.length > 0 ? args[0] : "";
        if (mode.equals("STREAM")) {
            // Waits five seconds before the first record is built.
            Thread.sleep(5000);
            final Map<String, String> message = new HashMap<>();
            final int count = Integer.parseInt(args[1]);
            final int delayMillis = Integer.parseInt(args[2]);
            for (int i = 0; i < count; i++) {
                // A delay of zero or less sends records back to back.
                if (delayMillis > 0) {
                    Thread.sleep(delayMillis);
                }
                // The same UUID serves as both the Kafka record key and the vehicle_id field.
                final String vehicleId = UUID.randomUUID().toString();
                message.put("vehicle_id", vehicleId);
                message.put("brand", BRANDS[new Random().nextInt(BRANDS.length)]);
                message.put("model", MODELS[new Random().nextInt(MODELS.length)]);
                message.put("category", CATEGORIES[new Random().nextInt(CATEGORIES.length)]);
                // nextInt(120) yields 0 to 119, so years fall between 1900 and 2019.
                message.put("year", String.valueOf(new Random().nextInt(120) + 1900));
                // Unbounded nextInt() spans the whole int range, negatives included.
                message.put("mileage", String.valueOf(new Random().nextInt()));
                // Json.toString turns the map into JSON object text before sending.
                vehicleProducer.produceVehicle(vehicleId, Json.toString(message));
                message.clear();
            }
        }
    }
}
